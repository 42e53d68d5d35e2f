package unnamed;

/**
 * Callback invoked with the Customer an event concerns.
 */
public interface EventListener2 {
    void onEvent(Customer customer);
}
