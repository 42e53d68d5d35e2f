package unnamed;

import java.util.concurrent.Executor;

/**
 * The executor that background tasks run on by default.
 */
public final class TaskExecutors {
    public static final TaskExecutor DEFAULT = new TaskExecutor() {
        @Override
        public void execute(Runnable command) {
            DirectExecutors.backgroundExecutor().execute(command);
        }
    };

    private TaskExecutors() {
    }

    public static Executor defaultExecutor() {
        return DEFAULT;
    }
}
