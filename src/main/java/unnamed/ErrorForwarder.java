/*
 * Non-cancellable job holder that passes any exception it is resumed with straight to the callback
 * given at construction.
 */
package unnamed;

public final class ErrorForwarder extends CoroutineJobHolder {
    public final Invocable callback;

    public ErrorForwarder(Invocable callback) {
        this.callback = callback;
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    @Override
    public final void resumeWithException(Throwable th2) {
        this.callback.invoke(th2);
    }
}
