/*
 * Lets a producer complete a future reached through a WeakRefFuture completer. set and
 * setException forward to the completer's sync object and clear tag, completer and pendingCallback
 * once that call succeeds. If the handle is collected while the future is still pending, finalize
 * fails it with an exception naming the tag. If neither set nor setException was ever called,
 * finalize also sets pendingCallback to null.
 */
package unnamed;

public final class SettableFutureHandle {

    public boolean completed;
    public WeakRefFuture completer;
    public Object tag;
    public CallbackHandle pendingCallback;

    /**
     * Marks the handle completed even with no completer. The future takes the first result only.
     * On success the references are cleared.
     */
    public final boolean set(Object result) {
        boolean success = false;
        // completed is set before the attempt, so finalize skips the callback even when this call
        // returns false.
        this.completed = true;

        WeakRefFuture tempCompleter = this.completer;
        if (tempCompleter != null) {
            success = tempCompleter.sync.set(result);
        }

        if (success) {
            this.tag = null;
            this.completer = null;
            this.pendingCallback = null;
        }

        return success;
    }

    public final boolean setException(Throwable exception) {
        boolean success = false;
        // Mirrors set: a false result, with no completer or an already finished future, keeps all
        // references.
        this.completed = true;

        WeakRefFuture tempCompleter = this.completer;
        if (tempCompleter != null) {
            success = tempCompleter.sync.setException(exception);
        }

        if (success) {
            this.tag = null;
            this.completer = null;
            this.pendingCallback = null;
        }

        return success;
    }

    @Override
    public final void finalize() {
        WeakRefFuture tempCompleter = this.completer;
        if (tempCompleter != null && !tempCompleter.sync.isDone()) {
            tempCompleter.setException(new KindedThrowable("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + tag, 1));
        }
        // Only a handle that was never completed reaches this branch.
        if (!completed) {
            CallbackHandle callback = this.pendingCallback;
            if (callback != null) {
                callback.set(null);
            }
        }
    }
}
