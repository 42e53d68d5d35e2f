package unnamed;

/** A value with a key, handed to an observer or queued until it can be handled. */
public final class PendingAction {
    public final Object value;
    public final Object key;

    public PendingAction(Object value, Object key) {
        this.value = value;
        this.key = key;
    }
}
