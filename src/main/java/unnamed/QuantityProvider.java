/*
 * A contract for objects that report an integer quantity.
 */
package unnamed;

public interface QuantityProvider extends BaseContract {
    int getQuantity();
}
