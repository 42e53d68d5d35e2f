package unnamed;

/**
 * Amount discount of a document line. The line value is price × quantity (2 decimals); the gross is
 * that value less the discount. Unless belowMinimum is set, the gross is kept at least priceMin ×
 * quantity (compared by absolute value, as for return lines) and the discount is lowered to match.
 */
public final class DiscountCalculator {
    private DiscountCalculator() {
    }

    /** Returns (gross, discount), both Decimal. */
    public static ValuePair calculate(Decimal discount, Decimal price, Decimal priceMin, Decimal quantity, boolean belowMinimum) {
        final Decimal value = price.multiply(quantity).round(2);
        Decimal gross = value.subtract(discount.round(2));
        if (!belowMinimum) {
            final Decimal minValue = priceMin.multiply(quantity).round(2);
            if (gross.value.abs().compareTo(minValue.value.abs()) < 0) {
                gross = minValue;
            }
        }
        return new ValuePair(gross, value.subtract(gross));
    }
}
