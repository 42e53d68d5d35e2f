package unnamed;

/** A request waiting to be done: what was asked (first) and its state (second). */
public final class PendingRequest {
    public final Object first;
    public final Object second;

    public PendingRequest(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
