package unnamed;

/**
 * Told when a task completes (Notifier passes the outcome on to its listener).
 */
public interface TaskListener {
    void onEvent(OptionalValue task);
}
