package unnamed;

/**
 * A subscription that is also a queue a subscriber can drain directly; requestFusion tells the
 * fusion mode granted.
 */
public interface FusableSubscription extends Subscription {
    int requestFusion();

    void clear();

    boolean isEmpty();

    boolean offer(Object value);

    Object poll();
}
