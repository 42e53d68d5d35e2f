/*
 * Maps stored integer codes to quantity modes, with 1 for ALWAYS_ONE and 2 for ENTER_QUANTITY.
 */
package unnamed;

public enum QuantityMode {
    ALWAYS_ONE(1),
    ENTER_QUANTITY(2);

    public final Integer value;

    QuantityMode(Integer value) {
        this.value = value;
    }

    public static QuantityMode fromValue(Integer value) {
        for (QuantityMode quantityMode : QuantityMode.values()) {
            // Comparing as Integer objects lets a null argument match nothing. Null or any unknown
            // code then falls back to ALWAYS_ONE.
            if (!quantityMode.value.equals(value)) continue;
            return quantityMode;
        }
        return ALWAYS_ONE;
    }
}
