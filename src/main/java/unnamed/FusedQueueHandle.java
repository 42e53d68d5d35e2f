package unnamed;

/**
 * A disposable handle that is also a queue a consumer can drain directly (operator fusion).
 * fusionMode tells the fusion mode granted.
 */
public interface FusedQueueHandle {
    void dispose();

    int fusionMode();

    boolean isEmpty();

    boolean offer(Object value);

    Object poll();

    void clear();
}
