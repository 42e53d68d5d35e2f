package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Runnable over one value; kind 22 closes an output surface that could not be registered. */
public final class SingleTask implements Runnable {
    public final int kind;
    public final Object value;

    public SingleTask(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            ((Closeable) value).close();
        } catch (IOException ignored) {
        }
    }
}
