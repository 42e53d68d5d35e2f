package unnamed;

public final class SettableFutureHandle {

    public boolean completed;
    public WeakRefFuture completer;
    public Object tag;
    public CallbackHandle pendingCallback;

    /**
     * Marks the handle completed even with no completer. null is stored as NULL_RESULT, because
     * the compare-and-set treats null as not yet set. On success the references are cleared.
     */
    public final boolean set(Object result) {
        boolean success = false;
        this.completed = true;

        WeakRefFuture tempCompleter = this.completer;
        if (tempCompleter != null) {
            CompleterFuture future = tempCompleter.delegate;
            Object value = result == null ? BaseFuture.NULL_RESULT : result;
            if (BaseFuture.ATOMIC_HELPER.compareAndSetValue(future, null, value)) {
                BaseFuture.complete(future);
                success = true;
            }
        }

        if (success) {
            this.tag = null;
            this.completer = null;
            this.pendingCallback = null;
        }

        return success;
    }

    /**
     * Same contract as set, but completes the future with the exception.
     */
    public final boolean setException(Throwable exception) {
        boolean success = false;
        this.completed = true;

        WeakRefFuture tempCompleter = this.completer;
        if (tempCompleter != null) {
            success = tempCompleter.delegate.setException(exception);
        }

        if (success) {
            this.tag = null;
            this.completer = null;
            this.pendingCallback = null;
        }

        return success;
    }

    /**
     * If the completer is dropped unfinished, fails the future so waiters never hang. If the
     * handle never completed, signals pendingCallback with null.
     */
    @Override
    public final void finalize() {
        WeakRefFuture tempCompleter = this.completer;
        if (tempCompleter != null && !tempCompleter.delegate.isDone()) {
            tempCompleter.setException(new KindedThrowable("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + tag, 1));
        }
        if (!completed) {
            CallbackHandle callback = this.pendingCallback;
            if (callback != null) {
                callback.set(null);
            }
        }
    }
}
