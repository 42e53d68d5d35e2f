/*
 * Handles the two buttons of the discount-rate dialog. Kind 0 just closes it. Any other kind reads
 * the typed rate, keeps it only if it lies from 0 up to but not including 100, pushes a changed
 * rate into the document view model and into the current document's metadata, and then closes the
 * dialog.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import java.util.Objects;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DiscountRateDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;

public final class DiscountRateClickListener implements View.OnClickListener {

    /**
     * Dialog whose rate field, stored rate and listener are read when the button is clicked.
     */
    public final DiscountRateDialog dialog;

    /**
     * 0 selects the close action; every other value selects apply.
     */
    public final int kind;

    public DiscountRateClickListener(DiscountRateDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                closeDialog(this.dialog, view);
                break;
            default:
                applyDiscountRate(this.dialog, view);
                break;
        }
    }

    private static void applyDiscountRate(DiscountRateDialog discountDialog, View it) {
        Editable text = discountDialog.rateField.getText();
        Objects.requireNonNull(text);
        String stringValue = text.toString();
        // The stored rate is the fallback, so an empty field or unparsable text leaves it
        // unchanged.
        Decimal parsedValue = discountDialog.rateProvider;

        Decimal moneyValue = new Decimal(parsedValue);
        if (!stringValue.isEmpty()) {
            try {
                moneyValue = MoneyConstants.parse(stringValue);
            } catch (NumberFormatException e) {
                InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
            }

            // The upper bound is exclusive: 99.99 is accepted, 100 or a negative value is ignored,
            // and the dialog is still dismissed with the old rate.
            if (moneyValue.compareTo(MoneyConstants.ZERO) >= 0 && moneyValue.compareTo(MoneyConstants.HUNDRED) < 0) {
                discountDialog.rateProvider = new Decimal(moneyValue);
            }
        }

        DispatchHandler listener = discountDialog.listener;
        Decimal newRate = discountDialog.rateProvider;
        DocumentNavigatorFragment fragment = (DocumentNavigatorFragment) listener.target;
        // A null discount counts as 0, and nothing is written unless the rate really changed, so
        // pressing apply again leaves the metadata as it is.
        if ((fragment.viewModel.discount.getValue() != null ? (Decimal) fragment.viewModel.discount.getValue() : new Decimal(0)).compareTo(newRate) != 0) {
            fragment.viewModel.discount.setValue(newRate);
            Document document = ((TAppInvent) InventApp.app).currentDocument;
            if (document != null) {
                // metadata holds "priceLevel;discountRate"
                String[] parts = SleepUtils.splitText(document.metadata, ";");
                int defaultPriceLevel = 1;
                // Only the second field is replaced, formatted with two decimals, so the price
                // level and any later fields stay as they were.
                if (parts.length >= 2) {
                    parts[1] = newRate.formatWithScale(2);
                    ((TAppInvent) InventApp.app).currentDocument.setMetadata(SleepUtils.joinText(parts, ";"));
                } else {
                    // Without a stored rate field, the metadata is rebuilt from the view model's
                    // price level, or 1 if that is null.
                    int priceLvl = fragment.viewModel.priceLevel.getValue() != null ? ((Integer) fragment.viewModel.priceLevel.getValue()).intValue() : defaultPriceLevel;
                    ((TAppInvent) InventApp.app).currentDocument.setMetadata(priceLvl + ";" + newRate.formatWithScale(2));
                }
            }
        }

        // Dismisses on every path, including rejected input and an unchanged rate.
        discountDialog.dismiss();
    }

    /**
     * The clicked view is not used.
     */
    private static void closeDialog(DiscountRateDialog discountDialog, View it) {
        discountDialog.dismiss();
    }
}
