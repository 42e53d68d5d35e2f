/*
 * Single-method callback that is handed a Customer object.
 */
package unnamed;

public interface CustomerPickedListener {
    void onEvent(Customer customer);
}
