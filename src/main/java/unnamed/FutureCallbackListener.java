package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Kind 0: added as a listener to future; once it has completed, hands its value or failure to
 * callback (onSuccess / onFailure).
 */
public final class FutureCallbackListener implements Runnable {
    public final int kind;
    public final Future future;
    public final PrintSession callback;

    public FutureCallbackListener(int kind, Future future, PrintSession callback) {
        this.kind = kind;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = future.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (Throwable t) {
            callback.onFailure(t);
            return;
        }
        callback.onSuccess(value);
    }
}
