package unnamed;

import java.util.concurrent.Executor;

// executes Runnables on the current thread rather
// than on a separate thread.
public final class DirectExecutor implements TaskExecutor {

    @Override
    public final void execute(Runnable r) {
        // Runs synchronously, so exceptions from r reach execute's caller.
        r.run();
    }
}
