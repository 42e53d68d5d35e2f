/*
 * Sign selector with an optional Integer value: 1, -1 or 0, and null for All.
 */
package unnamed;

public enum Sign {
    All(null),
    Positive(1),
    Negative(-1),
    Zero(0);

    public final Integer value;

    Sign(Integer value) {
        this.value = value;
    }

}
