/*
 * Commits an edit in one of three money fields of a DocumentRowEditor when that field loses focus,
 * keeping the owner's three totals consistent. mode picks the field: 0 is priceField backed by
 * grossTotal, 1 is quantityField backed by taxTotal, and any other value is discountField backed
 * by amountTotal. Each branch parses the text, stores it if it differs from the rounded stored
 * total, recomputes taxTotal with applyDiscount where needed, and then rewrites its own field from
 * the stored total.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Objects;

import java.math.BigDecimal;
import java.util.logging.Level;

public final class CurrencyFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final DocumentRowEditor owner;
    public CurrencyFocusListener(DocumentRowEditor s, int mode) {
        this.mode = mode;
        this.owner = s;
    }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0 -> {
                AppCompatEditText af = owner.priceField;
                // Gaining focus does nothing; the value is only committed when focus leaves the
                // field.
                if (!hasFocus) {
                    Editable text = af.getText();
                    Objects.requireNonNull(text);
                    String value = text.toString();
                    Decimal val = owner.grossTotal;
                    // The copy of the stored total is the fallback, so a parse failure leaves
                    // newvalue at the current grossTotal instead of null.
                    Decimal newvalue = new Decimal(val);
                    // Empty text skips the update entirely, and the setText below puts the stored
                    // value back into the field.
                    if (!value.isEmpty()) {
                        try {
                            newvalue = MoneyConstants.parse(value);
                        } catch (NumberFormatException e) {
                            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                        }

                        // compareTo ignores scale, so typing 5.0 when the stored value rounds to
                        // 5.00 counts as no change.
                        Decimal vold = owner.grossTotal.roundSignificant(2);
                        // Only values in the range 0 to under 100 are accepted; entering 100 or -1
                        // is rejected and the field reverts to the stored grossTotal.
                        if (newvalue.value.compareTo(vold.toBigDecimal()) != 0
                                && newvalue.compareTo2(MoneyConstants.ZERO) >= 0
                                && newvalue.compareTo2(MoneyConstants.HUNDRED) < 0) {
                            owner.grossTotal = new Decimal(newvalue);
                            owner.taxTotal = DocumentRowEditor.applyDiscount(owner.amountTotal, owner.grossTotal);
                            owner.quantityField.setText(owner.taxTotal.format("0.00"));
                        }
                    }
                    // Runs on every focus loss, so rejected or empty input is overwritten with the
                    // formatted stored value.
                    af.setText(owner.grossTotal.formatWithScale(2));
                }
            }
            case 1 -> {
                TextView pf = owner.priceField;
                AppCompatEditText af = owner.quantityField;
                if (!hasFocus) {
                    Editable text = af.getText();
                    Objects.requireNonNull(text);
                    String value = text.toString();
                    Decimal val = owner.taxTotal;
                    Decimal newvalue = new Decimal(val);
                    if (!value.isEmpty()) {
                        try {
                            newvalue = MoneyConstants.parse(value);
                        } catch (NumberFormatException e) {
                            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                        }

                        Decimal vold = owner.taxTotal.roundSignificant(2);
                        if (newvalue.value.compareTo(vold.toBigDecimal()) != 0) {
                            // Below the base amount, the entry is turned back into a percentage;
                            // for example amount 200 and entry 150 give 1 - 0.75 = 0.25, times 100
                            // = 25.
                            if (newvalue.compareTo2(owner.amountTotal) < 0) {
                                Decimal amount = new Decimal(owner.amountTotal);
                                Decimal entered = new Decimal(newvalue);
                                try {
                                    // percentage: (1 - entered / amount) * 100
                                    BigDecimal ratio = new BigDecimal(1).subtract(entered.divide(amount, 4, 5).toBigDecimal());
                                    BigDecimal zero = BigDecimal.ZERO;
                                    BigDecimal sum = ratio.add(zero);
                                    BigDecimal hundred = new BigDecimal(100);
                                    owner.grossTotal = new Decimal(sum.multiply(hundred.add(zero))).roundSignificant(2);
                                } catch (Exception e) {
                                    owner.grossTotal = new Decimal(0);
                                }
                                pf.setText(owner.grossTotal.formatWithScale(2));
                                // taxTotal is recomputed from the rounded percentage, so it may
                                // differ slightly from the raw entry.
                                owner.taxTotal = DocumentRowEditor.applyDiscount(owner.amountTotal, owner.grossTotal);
                            } else {
                                // An entry at or above the base amount means no discount: the
                                // percentage becomes 0 and taxTotal equals amountTotal.
                                pf.setText((owner.grossTotal = new Decimal(0)).formatWithScale(2));
                                owner.taxTotal = new Decimal(owner.amountTotal);
                            }
                        }
                    }
                    af.setText(owner.taxTotal.format("0.00"));
                }
            }
            default -> {
                AppCompatEditText af = owner.discountField;
                if (!hasFocus) {
                    Editable text = af.getText();
                    Objects.requireNonNull(text);
                    String value = text.toString();
                    Decimal val = owner.amountTotal;
                    Decimal newvalue = new Decimal(val);
                    if (!value.isEmpty()) {
                        try {
                            newvalue = MoneyConstants.parse(value);
                        } catch (NumberFormatException e) {
                            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                        }
                        Decimal vold = owner.amountTotal.roundSignificant(2);
                        // Unlike mode 0, the base amount has no range check.
                        if (newvalue.value.compareTo(vold.toBigDecimal()) != 0) {
                            owner.amountTotal = new Decimal(newvalue);
                            owner.taxTotal = DocumentRowEditor.applyDiscount(owner.amountTotal, owner.grossTotal);
                            owner.quantityField.setText(owner.taxTotal.format("0.00"));
                        }
                    }
                    // Always rewrites the field, reverting empty input to the stored amountTotal.
                    af.setText(owner.amountTotal.format("0.00"));
                }
            }
        }
    }
}
