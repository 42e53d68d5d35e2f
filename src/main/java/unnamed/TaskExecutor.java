package unnamed;

import java.util.concurrent.Executor;

/**
 * An executor that tasks and futures hand their callbacks to.
 */
public interface TaskExecutor extends Executor {
}
