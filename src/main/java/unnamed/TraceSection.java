package unnamed;

import android.os.Trace;

import java.util.HashMap;

/**
 * A named section of the system trace around a piece of work: start begins it, close ends it.
 * SECTIONS keeps one section per name.
 */
public class TraceSection implements AutoCloseable {
    public static final HashMap SECTIONS = new HashMap();

    public final String name;

    public TraceSection(String name) {
        this.name = name;
    }

    public void start() {
        Trace.beginSection(this.name);
    }

    @Override
    public void close() {
        Trace.endSection();
    }
}
