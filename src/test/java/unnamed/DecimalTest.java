/*
 * Checks Decimal's divide with a scale and an integer rounding code, its roundSignificant, and its
 * formatting. The helper d builds each value from a string, so every case reads as plain numbers.
 */
package unnamed;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The money rules that document amounts rest on: division rounding codes, rounding, display. */
public class DecimalTest {

    private static Decimal d(String value) {
        return new Decimal(new BigDecimal(value));
    }

    @Test
    public void divideUsesTheRoundingCodeAndRefusesZero() {
        // 10/3 is 3.333…, so at two places the code for rounding up gives 3.34 and the code for
        // rounding down gives 3.33.
        assertEquals(d("3.34"), d("10").divide(d("3"), 2, 1));   // CEILING
        assertEquals(d("3.33"), d("10").divide(d("3"), 2, 2));   // DOWN
        // 0.125 lies exactly halfway at two places, so half up gives 0.13 and half down gives
        // 0.12.
        assertEquals(d("0.13"), d("0.125").divide(d("1"), 2, 5)); // HALF_UP
        assertEquals(d("0.12"), d("0.125").divide(d("1"), 2, 4)); // HALF_DOWN
        assertThrows(ArithmeticException.class, () -> d("1").divide(d("0"), 2, 5));
        // Code 7 also throws ArithmeticException when 1/3 has to be rounded to two places.
        assertThrows(ArithmeticException.class, () -> d("1").divide(d("3"), 2, 7));
    }

    @Test
    public void roundSignificantRoundsTheAbsoluteValueAndKeepsTheSign() {
        // In these cases the argument acts as a count of decimal places on the absolute value,
        // rounded half up: -2.345 becomes 2.35 and then -2.35, and 0.0042 at two places becomes 0.
        assertEquals(d("123.5"), d("123.456").roundSignificant(1));
        assertEquals(d("-2.35"), d("-2.345").roundSignificant(2));
        assertEquals(d("-0.01"), d("-0.0067").roundSignificant(2));
        assertEquals(d("0"), d("0.0042").roundSignificant(2));
        assertEquals(d("0"), d("0.000123").roundSignificant(2));
    }

    @Test
    public void formatWithScaleShowsOwnDecimalsUpToThePrecision() {
        // formatWithScale drops trailing zeros and cuts at the precision: 1.50 shows as 1.5,
        // 1.23456 at 2 as 1.23, and 2.000 as 2. format(3) instead pads 2.5 to 2.500.
        assertEquals("1.5", d("1.50").formatWithScale(4));
        assertEquals("1.23", d("1.23456").formatWithScale(2));
        assertEquals("2", d("2.000").formatWithScale(3));
        assertEquals("2.500", d("2.5").format(3));
    }
}
