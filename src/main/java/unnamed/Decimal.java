/*
 * Wraps a BigDecimal for arithmetic, comparison, rounding and text output, always printing '.' as
 * the decimal separator. The add, subtract, multiply, divide, negate, round and movePoint methods
 * each return a new Decimal. The equals, hashCode and compareTo methods ignore scale, so 1.0 and
 * 1.00 count as one value. The no-arg constructor leaves the value null, which isValid reports.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Locale;

public final class Decimal implements Comparable<Decimal> {
    /**
     * Adding ZERO in the constructors raises a negative scale to 0, so a value of 1E+3 is held as
     * 1000.
     */
    public BigDecimal value = null;

    public Decimal(Decimal currency) {
        this.value = currency.toBigDecimal().add(BigDecimal.ZERO);
    }

    public Decimal(BigDecimal big) {
        this.value = big.add(BigDecimal.ZERO);
    }

    public Decimal(int i) {
        this.value = new BigDecimal(i);
    }

    public Decimal() {
    }

    public final Decimal add2(Decimal currency) {
        return new Decimal(this.value.add(currency.toBigDecimal()));
    }

    public final Decimal add(Decimal currency) {
        return add2(currency);
    }

    @Override
    public final int compareTo(Decimal currency) {
        return compareTo2(currency);
    }

    /** HALF_UP to n decimal places: 2.345 with n=2 gives 2.35. */
    public final Decimal round(int n) {
        return new Decimal(this.value.setScale(n, RoundingMode.HALF_UP));
    }

    /** Exactly n decimals, '.' as separator: 2.5 with n=3 gives "2.500". */
    public final String format(int n) {
        return this.value.setScale(n, RoundingMode.HALF_UP).toPlainString();
    }

    public final boolean isNonZero() {
        return !isZero();
    }

    /** A value is set (the no-arg constructor leaves it unset). */
    public final boolean isValid() {
        return this.value != null;
    }

    /**
     * Numeric order that ignores scale: comparing 2.50 with 2.5 gives 0.
     */
    public final int compareTo2(Decimal currency) {
        return this.value.compareTo(currency.toBigDecimal());
    }

    public final Decimal divide(Decimal divisor, int precision, int rounding) {
        // A zero divisor is checked first, so it throws even when the rounding code is also
        // invalid.
        if (!divisor.isZero()) {
            // Rounding codes 1-6 stand for the ordinals 0-5.
            switch (rounding - 1) {
                // The legacy BigDecimal int constants map the codes as follows: 1 to CEILING, 2 to
                // DOWN, 3 to FLOOR, 4 to HALF_DOWN, 5 to HALF_UP and 6 to UP. For example, 10
                // divided by 3 at precision 2 gives 3.34 with code 1 and 3.33 with code 5.
                case 0:
                    return new Decimal(this.value.divide(divisor.toBigDecimal(), precision, 2));
                case 1:
                    return new Decimal(this.value.divide(divisor.toBigDecimal(), precision, 1));
                case 2:
                    return new Decimal(this.value.divide(divisor.toBigDecimal(), precision, 3));
                case 3:
                    return new Decimal(this.value.divide(divisor.toBigDecimal(), precision, 5));
                case 4:
                    return new Decimal(this.value.divide(divisor.toBigDecimal(), precision, 4));
                case 5:
                    return new Decimal(this.value.divide(divisor.toBigDecimal(), precision, 0));
                // Rounding codes outside 1 to 6 throw an ArithmeticException with no message.
                default:
                    throw new ArithmeticException();
            }
        }
        throw new ArithmeticException("Próba dzielenia przez 0");
    }

    @Override
    public final boolean equals(Object currency) {
        // Numeric equality, so 1.0 equals 1.00. A null or non-Decimal argument gives false.
        if ((currency instanceof Decimal) && this.value.compareTo(((Decimal) currency).toBigDecimal()) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: 1.0 and 1.00 hash alike.
        if (this.value == null) {
            return 0;
        }
        // Every zero takes ZERO's hash whatever its scale, so 0 and 0.00 hash alike, as equals
        // requires.
        if (this.value.signum() == 0) {
            return BigDecimal.ZERO.hashCode();
        }
        return this.value.stripTrailingZeros().hashCode();
    }

    /**
     * Formats with a DecimalFormat pattern, using the default locale's symbols but forcing '.' as
     * the separator. DecimalFormat rounds HALF_EVEN, so the pattern "0.00" turns 2.345 into
     * "2.34", while round(2) gives 2.35. Any failure is rethrown as NumberFormatException.
     */
    public final String format(String formatString) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator('.');
        Decimal defaultValue = MoneyConstants.ZERO;
        Format format = new DecimalFormat(formatString, symbols);
        try {
            return format.format(this.value);
        } catch (Exception e) {
            throw new NumberFormatException(e.getMessage());
        }
    }

    /**
     * Prints only the decimals the value needs, at most precision of them, after trailing zeros
     * are dropped.
     */
    public final String formatWithScale(int precision) {
        String myPattern;
        BigDecimal scaleObj;
        if (this.value.signum() == 0) {
            scaleObj = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            scaleObj = this.value.stripTrailingZeros();
        }
        boolean notInteger = true;
        try {
            scaleObj.toBigIntegerExact();
            notInteger = false;
        } catch (ArithmeticException e) {
        }
        // Whole numbers get the pattern "0", whether found by a non-positive scale or by exact
        // conversion to BigInteger, so 7.000 prints "7".
        if (scaleObj.scale() <= 0 || !notInteger) {
            myPattern = "0";
        } else if (scaleObj.scale() <= precision) {
            // The pattern is "0." followed by scale zeros: 2.500 strips to 2.5 with scale 1, which
            // gives "0.0" and prints "2.5".
            myPattern = String.format("0.%0" + scaleObj.scale() + "d", new Object[]{0});
        } else if (precision > 0) {
            // Extra decimals are cut to precision digits: 3.14159 with precision 2 prints "3.14".
            myPattern = String.format("0.%0" + precision + "d", new Object[]{0});
        } else {
            // With a precision of 0 or below, a fraction keeps no decimals, and HALF_EVEN makes
            // 2.5 print "2".
            myPattern = "0";
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        Decimal defaultValue = MoneyConstants.ZERO;
        symbols.setDecimalSeparator('.');
        Format format = new DecimalFormat(myPattern, symbols);
        try {
            return format.format(this.value);
        } catch (Exception e2) {
            throw new NumberFormatException(e2.getMessage());
        }
    }

    public final boolean isPositive() {
        return this.value.compareTo(BigDecimal.ZERO) > 0;
    }

    public final boolean isZero() {
        return this.value.compareTo(BigDecimal.ZERO) == 0;
    }

    /**
     * Shifts the decimal point exactly, without rounding: 1.23 gives 123 for n=2 and 0.123 for
     * n=-1. For n=0 it returns a copy.
     */
    public final Decimal movePoint(int n) {
        if (n > 0) {
            return new Decimal(this.value.movePointRight(n));
        }
        if (n < 0) {
            return new Decimal(this.value.movePointLeft(-n));
        }
        return new Decimal(this);
    }

    public final Decimal multiply(Decimal currency) {
        return new Decimal(this.value.multiply(currency.toBigDecimal()));
    }

    public final Decimal negate() {
        return new Decimal(this.value.negate());
    }

    /**
     * Rounds HALF_UP to n decimal places, working on the magnitude and restoring the sign at the
     * end. Precision minus scale of the stripped magnitude is its count of integer digits,
     * negative when there are leading fractional zeros. Adding n to that count gives the number of
     * significant digits to keep. For 123.456 with n=2 that count is 5, which gives 123.46.
     */
    public final Decimal roundSignificant(int n) {
        BigDecimal copy = this.value.abs();
        if (copy.unscaledValue() == BigInteger.ZERO) {
            copy = BigDecimal.ZERO;
            this.value = copy;
        }
        BigDecimal valueTemp;
        if (copy.signum() == 0) {
            valueTemp = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            valueTemp = copy.stripTrailingZeros();
        }
        // A negative digit count means the value is below half a unit of the n-th decimal, so the
        // result is 0. For example, 0.00123 with n=1 gives 0.
        if (((valueTemp.precision() - valueTemp.scale()) + n) < 0) {
            return new Decimal(0);
        }
        int rounding;
        // Keeping zero digits cannot be written as a MathContext, because precision 0 means
        // unlimited, so the leading digit alone decides. For example, 0.06 with n=1 gives 0.1,
        // while 0.0123 with n=1 gives 0.
        if (((valueTemp.precision() - valueTemp.scale()) + n) == 0) {
            BigDecimal valueTemp2 = valueTemp.round(new MathContext(((valueTemp.precision() - valueTemp.scale()) + n) + 1, RoundingMode.DOWN));
            BigDecimal valueRounded = valueTemp2.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : valueTemp2.stripTrailingZeros();
            rounding = valueRounded.scale();
            BigDecimal valueCut;
            // The leading digit is moved to an integer and compared with 5. Rounding up yields one
            // unit of the n-th decimal, which is ONE moved left by scale minus 1.
            if (valueRounded.movePointRight(valueRounded.scale()).compareTo(new BigDecimal(5)) >= 0) {
                valueCut = BigDecimal.ONE.movePointLeft(rounding - 1);
            } else {
                valueCut = BigDecimal.ZERO;
            }
            Decimal result = new Decimal(valueCut);
            if (this.value.signum() < 0) {
                return result.negate();
            }
            return result;
        }
        Decimal result2 = new Decimal(valueTemp.round(new MathContext((valueTemp.precision() - valueTemp.scale()) + n, RoundingMode.HALF_UP)));
        if (this.value.signum() < 0) {
            return result2.negate();
        }
        return result2;
    }

    public final Decimal subtract(Decimal currency) {
        return new Decimal(this.value.subtract(currency.toBigDecimal()));
    }

    public final BigDecimal toBigDecimal() {
        return this.value.add(BigDecimal.ZERO);
    }

    /**
     * intValue drops the fraction toward zero, so 2.9 gives 2 and -2.9 gives -2. It keeps only the
     * low 32 bits of larger values.
     */
    public final Integer toInteger() {
        return new Integer(this.value.intValue());
    }

    @Override
    public final String toString() {
        // Prints four fixed decimals, so 2.5 prints "2.5000".
        return format("0.0000");
    }
}
