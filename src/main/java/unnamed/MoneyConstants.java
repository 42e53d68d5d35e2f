package unnamed;

import java.math.BigDecimal;

/** Shared Decimal values and the parse/valueOf factories for amounts, prices and quantities. */
public final class MoneyConstants {
    public static final Decimal ZERO = new Decimal(0);
    public static final Decimal ONE = new Decimal(1);
    public static final Decimal HUNDRED = new Decimal(100);
    /** Decimal places kept when a parsed code is turned into an id. */
    public static final int SCALE = 0;

    private MoneyConstants() {
    }

    /** Parses "12.5" or "12,5"; surrounding blanks are ignored. Throws NumberFormatException. */
    public static Decimal parse(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        return new Decimal(new BigDecimal(text.trim().replace(',', '.')));
    }

    /** A new Decimal with the same value (Decimal is mutable). */
    public static Decimal copy(Decimal value) {
        return new Decimal(value);
    }

    public static Decimal valueOf(int value) {
        return new Decimal(value);
    }

    public static Decimal valueOf(long value) {
        return new Decimal(BigDecimal.valueOf(value));
    }

    public static Decimal valueOf(double value) {
        return new Decimal(BigDecimal.valueOf(value));
    }

    public static Decimal valueOf(BigDecimal value) {
        return new Decimal(value);
    }

    public static Decimal valueOf(Integer value) {
        return new Decimal(value == null ? 0 : value.intValue());
    }
}
