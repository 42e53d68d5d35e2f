package unnamed;

/** A listener queued until its task completes; then it is handed the result. */
public interface PendingListener {
    void dispatch(OptionalValue value);
}
