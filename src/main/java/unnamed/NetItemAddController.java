/*
 * Keeps the amount and price fields of a net-item dialog consistent. readInput and formatInput
 * read the amount field; setAmount turns the price field into stored net and gross figures,
 * depending on useGross; showValue writes a price back into the price field. The figures live in
 * mutable fields shared across calls, so formatInput rescales from values that setAmount stored
 * earlier.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.text.Editable;
import android.text.InputFilter;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Objects;

import java.math.BigDecimal;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;

public final class NetItemAddController
{

    public final DocumentNetItemAddDialog dialog;
    public final DocumentContext document;
    public final Product item;
    public final DocumentType docType;

    public final AppCompatEditText amountInput;

    public final AppCompatEditText resultInput;

    public final AppCompatTextView netLabel, grossLabel, vatLabel;

    public NetItemAddController(DocumentNetItemAddDialog dialog, DocumentContext document, Product item, DocumentType docType, AppCompatEditText amountInput, AppCompatEditText resultInput, AppCompatTextView netLabel, AppCompatTextView grossLabel, AppCompatTextView vatLabel)
    {
        this.dialog = dialog;
        this.document = document;
        this.item = item;
        this.docType = docType;
        this.amountInput = amountInput;
        this.resultInput = resultInput;
        this.netLabel = netLabel;
        this.grossLabel = grossLabel;
        this.vatLabel = vatLabel;
    }

    public Decimal netPrice = new Decimal(0), grossPrice = new Decimal(0);
    /**
     * grossAmount starts at 1 rather than 0, so the first rescaling in formatInput divides by 1.
     */
    public Decimal netAmount = new Decimal(0), grossAmount = new Decimal(1);
    public boolean useGross = false;
    public int mode = 0;

    /**
     * A null or empty field, or text that MoneyConstants.parse rejects, yields ZERO rather than an
     * exception.
     */
    public final Decimal readInput()
    {
        Decimal amount;
        AppCompatEditText amountView = amountInput;
        if (amountView.getText() != null && !amountView.getText().toString().isEmpty())
        {
            try
            {
                amount = MoneyConstants.parse(
                        amountView.getText().toString());
            }
            catch (NumberFormatException er)
            {
                amount = MoneyConstants.ZERO;
            }
        }
        else
            amount = MoneyConstants.ZERO;
        return amount;
    }

    /**
     * An empty price field falls back to the stored gross or net price, and unparsable text is
     * logged and does the same. The figures are recalculated only when the new price, rounded by
     * roundSignificant(2), differs from the stored one. The price is shown again in every case.
     */
    public final void setAmount(Decimal amount)
    {
        Editable editable = resultInput.getText();
        Objects.requireNonNull(editable);
        String text = editable.toString();
        Decimal price;
        if (useGross)
            price = new Decimal(grossPrice);
        else
            price = new Decimal(netPrice);
        if (!text.isEmpty())
        {
            try
            {
                price = MoneyConstants.parse(text);
            }
            catch (NumberFormatException er)
            {
                InventApp.logger.logMessage(Level.WARNING, er.getMessage(), er);
            }
        }

        if (useGross)
        {
            // In gross mode, the typed value is stored as both grossPrice and netAmount, and
            // netPrice becomes that value divided by the amount, to 4 decimals: 10.00 with amount
            // 4 gives 2.5000. A zero amount zeroes the price first, and any division failure
            // leaves netPrice at 0.
            Decimal priceRounded = price.roundSignificant(2);
            Decimal oldPriceRounded = grossPrice.roundSignificant(2);
            if (priceRounded.value.compareTo(oldPriceRounded.toBigDecimal()) != 0)
            {
                if (amount.isZero())
                    price = new Decimal(0);
                grossPrice = new Decimal(price);
                netAmount = new Decimal(price);
                grossAmount = new Decimal(amount);
                try {
                    netPrice = new Decimal(price).divide(amount, 4, 5);
                } catch (Exception ex) {
                    netPrice = new Decimal(0);
                }
            }
        }
        else // usenett
        {

            // In net mode, the typed value is the net price, and both grossPrice and netAmount
            // become price times amount: 2.50 with amount 4 gives 10.00.
            Decimal priceRounded = price.roundSignificant(2);
            Decimal oldPriceRounded = netPrice.roundSignificant(2);
            if (priceRounded.value.compareTo(oldPriceRounded.toBigDecimal()) != 0)
            {
                netPrice = new Decimal(price);
                grossPrice = new Decimal(price.toBigDecimal().add(BigDecimal.ZERO).multiply(amount.toBigDecimal()));
                netAmount = new Decimal(price.toBigDecimal().add(BigDecimal.ZERO).multiply(amount.toBigDecimal()));
                grossAmount = new Decimal(amount);
            }
        }
        showValue(price);
    }

    /**
     * Reparses the amount field. In gross mode, when the amount differs from the stored
     * grossAmount, it scales the total proportionally as netAmount × amount / grossAmount, to 2
     * decimals, so 10.00 for 4 becomes 15.00 for 6. That result is shown and stored as grossPrice,
     * and a division failure gives 0. The field is then rewritten at scale 3 and the amount is
     * returned.
     */
    public final Decimal formatInput()
    {
        AppCompatEditText amountView = amountInput;
        Editable editable = amountView.getText();
        Objects.requireNonNull(editable);
        String text = editable.toString();
        Decimal amount = readInput();
        if (!text.isEmpty())
        {
            try
            {
                amount = MoneyConstants.parse(text);
            }
            catch (NumberFormatException er)
            {
                InventApp.logger.logMessage(Level.SEVERE, er.getMessage(), er);
            }
            Decimal priceAmount = new Decimal(grossAmount);
            if (useGross && amount.compareTo2(priceAmount) != 0)
            {
                Decimal newAmount = new Decimal(0);
                try
                {
                    newAmount = new Decimal(netAmount);
                    newAmount = newAmount.multiply(amount).divide(grossAmount, 2, 5);
                }
                catch (Exception er)
                {
                    newAmount = new Decimal(0);
                }
                showValue(newAmount);
                grossPrice = new Decimal(newAmount);
            }
        }
        amountView.setText(amount.formatWithScale(3));
        return amount;
    }

    public final void showValue(Decimal price)
    {
        // For external delivery, external order and return-to-supplier documents with a non-zero
        // exchange rate, the field shows the tt_zakup_desc text filled with price times rate and
        // with the price itself, both to two decimals: 2.50 at rate 4.00 gives 10.00 and 2.50.
        if(document.exchangeRate != null && !document.exchangeRate.equals(MoneyConstants.ZERO))
            if(docType == DocumentType.dtDeliveryExternal || docType == DocumentType.dtOrderExternal || docType == DocumentType.dtReturnToSupplier)
            {
                String text = dialog.getString(R.string.tt_zakup_desc,
                        price.multiply(document.exchangeRate).format("0.00"),
                        price.format("0.00"));
                // The input filters are removed while the descriptive text is set, so they cannot
                // cut or reject it, and are restored afterwards for later typing.
                InputFilter[] filters = resultInput.getFilters();
                resultInput.setFilters(new InputFilter[0]);
                resultInput.setText(text);
                resultInput.setFilters(filters);
                return;
            }
        resultInput.setText(price.format("0.00"));
    }
}
