/*
 * Maps an object to an int key: kind 0 reads the order from a ReceiptItem2's settings, and any
 * other kind unboxes an Integer.
 */
package unnamed;

import java.util.function.ToIntFunction;

public final class IntKeyExtractor implements ToIntFunction {
    public final int key;

    public IntKeyExtractor(int key) {
        this.key = key;
    }

    @Override
    public final int applyAsInt(Object obj) {
        switch (key) {
            case 0:
                return ((ReceiptItem2) obj).settings.order;
            default:
                return ((Integer) obj).intValue();
        }
    }
}
