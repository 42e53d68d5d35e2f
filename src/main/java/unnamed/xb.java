package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A frame analyser: a holds its configuration, b is set while it is open, d is the thread it must
 * be used on and m the image format it currently works in. l applies a configuration again, for
 * the format in m.
 */
public final class xb {
    public Object a;
    public Object b = new AtomicBoolean(true);
    public Object d = Thread.currentThread();
    public Object m = uu0.DEFAULT;
    /** How often the analyser was configured; each format change configures it once more. */
    public int configurations;

    public void l(Object configuration) {
        this.a = configuration;
        this.configurations++;
    }
}
