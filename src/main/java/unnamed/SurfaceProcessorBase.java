package unnamed;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/** A surface processor: runs its work on one thread and keeps its output surfaces until released. */
public class SurfaceProcessorBase {
    public final AtomicBoolean released = new AtomicBoolean(false);
    public final HashMap<Object, Object> outputs = new HashMap<>();
    public final Executor executor = Executors.newSingleThreadExecutor();

    /** Runs task on the processor thread; if the thread refuses it, runs onRejected instead. */
    public void submit(Runnable task, Runnable onRejected) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            onRejected.run();
        }
    }
}
