package unnamed;

/**
 * Summed quantity of the document lines of one product; present is false when no line matched, so
 * "no lines" can be told from a zero total.
 */
public final class QuantitySummary {
    public final Object value;
    public final boolean present;

    public QuantitySummary(Object value, boolean present) {
        this.value = value;
        this.present = present;
    }
}
