package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background load of a loader: whether it was cancelled, a latch released when its result has
 * been handed on, the loader it loads for, and its status (3 when finished).
 */
public class ImportViewModelHolder {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final CountDownLatch done = new CountDownLatch(1);
    public LoaderTaskHost loader;
    public volatile int status = 1;
}
