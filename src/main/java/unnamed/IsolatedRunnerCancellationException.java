/*
 * Cancellation with a fixed message that records, in runner, which TaskDispatcher it concerns, so
 * a catcher can read it back.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class IsolatedRunnerCancellationException extends CancellationException {
    public final TaskDispatcher runner;

    public IsolatedRunnerCancellationException(TaskDispatcher runner) {
        super("Cancelled isolated runner");
        this.runner = runner;
    }
}
