package unnamed;

/** Two results handed back together (DiscountCalculator: line gross and line discount). */
public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
