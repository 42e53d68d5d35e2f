package unnamed;

/**
 * Error listener of a capture session that can be switched off: the wrapped listener (the use
 * case's ActionDispatcher) is to hear of session errors only until release is called, so a session
 * that was replaced no longer reaches its old owner.
 */
public final class PendingClose {
    public final Object listener;
    public volatile boolean released;

    public PendingClose(Object listener) {
        this.listener = listener;
    }

    public final void release() {
        this.released = true;
    }

    /** The listener to tell of an error, or null once released. */
    public final Object getListener() {
        return this.released ? null : this.listener;
    }
}
