/*
 * Configuration interface that declares the option key for a background Executor, whose default is
 * null.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface CameraThreadConfig extends Delegating {
    OptionKey BACKGROUND_EXECUTOR_OPTION = new OptionKey("camerax.core.thread.backgroundExecutor", Executor.class, null);
}
