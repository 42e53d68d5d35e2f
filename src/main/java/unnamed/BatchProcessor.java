package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Items gathered under lock and handed on together (ControlRunnable kind 8 flushes them). Stands in
 * for a library's batching sink that the app does not build; flush passes a copy to the sink.
 */
public class BatchProcessor {
    /** Takes one batch. */
    public interface Sink {
        void accept(List batch);
    }

    public final Object lock = new Object();
    public final ArrayList pending = new ArrayList();
    public final Sink sink;

    public BatchProcessor(Sink sink) {
        this.sink = sink;
    }

    public void add(Object item) {
        synchronized (lock) {
            pending.add(item);
        }
    }

    public void flush(List batch) {
        sink.accept(new ArrayList(batch));
    }
}
