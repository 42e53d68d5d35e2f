package unnamed;

/**
 * A view that a fling can be started on and stopped (TaskDispatcher over a NestedScrollView).
 */
public interface ScrollTarget {
    void stopFling();

    boolean startFling(float velocity);

    float getScaledScrollFactor();
}
