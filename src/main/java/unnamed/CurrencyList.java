/*
 * Fills a ServiceWrapper list from the rows of a QueryResult, read until next() returns false.
 * With i equal to 1 each row becomes a PaymentForm built from the row map. With any other i each
 * row becomes a CurrencyFields holding the CurrencyId, the Code and the Rate rounded to four
 * decimal places. Both flags are set true before any row is read.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

public final class CurrencyList extends ServiceWrapper {
    public final boolean loaded;
    public final boolean complete;

    public CurrencyList(QueryResult qr, int i) throws DataException3 {
        super(29);
        loaded = true;
        complete = true;
        if (i != 1) {
            while (qr.next()) {
                ValueMap cr = qr.readRow();
                CurrencyFields currencyFields = new CurrencyFields();
                ConcurrentHashMap concurrentHashMap = cr.fields;
                // Column keys are checked upper-cased. A missing CurrencyId gives hash 0, a
                // missing Code gives an empty name, and a missing Rate gives
                // MoneyConstants.ONE.
                if (concurrentHashMap.containsKey("CurrencyId".toUpperCase())) {
                    currencyFields.hash = cr.getInteger("CurrencyId");
                } else {
                    currencyFields.hash = 0;
                }
                if (concurrentHashMap.containsKey("IsActive".toUpperCase())) {
                    // The boolean is read and dropped; getClass() throws NullPointerException if
                    // getBoolean returns null.
                    cr.getBoolean("IsActive").getClass();
                }
                if (concurrentHashMap.containsKey("Name".toUpperCase())) {
                    cr.getString("Name");
                }
                if (concurrentHashMap.containsKey("Code".toUpperCase())) {
                    currencyFields.name = cr.getString("Code");
                } else {
                    currencyFields.name = "";
                }
                if (concurrentHashMap.containsKey("Rate".toUpperCase())) {
                    BigDecimal rate = cr.getDecimal("Rate");
                    Decimal base = MoneyConstants.ZERO;
                    BigDecimal zeroValue = BigDecimal.ZERO;
                    // Adding zero leaves the rate's value unchanged; rounding works on the
                    // absolute value and the sign of sum is put back afterwards.
                    BigDecimal sum = rate.add(zeroValue);
                    BigDecimal absolute = sum.abs();
                    BigInteger unscaled = absolute.unscaledValue();
                    BigInteger bigZero = BigInteger.ZERO;
                    // rounds the rate to four decimal places, keeping its sign
                    Decimal rounded;
                    if (unscaled == bigZero) {
                        rounded = new Decimal(zeroValue);
                    } else {
                        BigDecimal stripped;
                        if (absolute.signum() == 0) {
                            stripped = new BigDecimal(bigZero, 0);
                        } else {
                            stripped = absolute.stripTrailingZeros();
                        }
                        // precision minus scale is the position of the leading digit, so a
                        // negative total means it lies past the fifth decimal place and rounds to
                        // zero, e.g. 0.000001 gives 1 - 6 + 4 = -1.
                        if (stripped.precision() - stripped.scale() + 4 < 0) {
                            rounded = new Decimal(0);
                        } else if (stripped.precision() - stripped.scale() + 4 == 0) {
                            int digits = stripped.precision() - stripped.scale() + 5;
                            BigDecimal truncated = stripped.round(new MathContext(digits, RoundingMode.DOWN));
                            BigDecimal normalized;
                            if (truncated.signum() == 0) {
                                normalized = new BigDecimal(bigZero, 0);
                            } else {
                                normalized = truncated.stripTrailingZeros();
                            }
                            int scale = normalized.scale();
                            if (normalized.movePointRight(normalized.scale()).compareTo(new BigDecimal(5)) >= 0) {
                                zeroValue = BigDecimal.ONE.movePointLeft(scale - 1);
                            }
                            Decimal value = new Decimal(zeroValue);
                            rounded = sum.signum() < 0 ? value.negate() : value;
                        } else {
                            // Keeps the integer digits plus four decimals, rounding half up:
                            // 1.23456 has precision 6 and scale 5, so digits is 5 and the result
                            // is 1.2346.
                            int digits = stripped.precision() - stripped.scale() + 4;
                            BigDecimal halfUp = stripped.round(new MathContext(digits, RoundingMode.HALF_UP));
                            Decimal value = new Decimal(halfUp);
                            rounded = sum.signum() < 0 ? value.negate() : value;
                        }
                    }
                    currencyFields.kind = rounded;
                } else {
                    currencyFields.kind = MoneyConstants.ONE;
                }
                if (concurrentHashMap.containsKey("IsPayoutAllowed".toUpperCase())) {
                    cr.getBoolean("IsPayoutAllowed").getClass();
                }
                if (concurrentHashMap.containsKey("IsDefault".toUpperCase())) {
                    cr.getBoolean("IsDefault").getClass();
                }
                if (concurrentHashMap.containsKey("ExternalId".toUpperCase())) {
                    cr.getString("ExternalId");
                }
                addItem(currencyFields);
            }
            return;
        }
        while (qr.next()) {
            ValueMap cr2 = qr.readRow();
            PaymentForm paymentForm = new PaymentForm(cr2);
            addItem(paymentForm);
        }
    }
}
