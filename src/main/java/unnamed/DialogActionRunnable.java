package unnamed;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemAddDialog;

/**
 * Follow-up steps of DocumentGrossItemAddDialog. Kind 2: after the price fields were hidden again
 * (DialogToggleAction) the quantity field takes the focus. Kind 3 (background thread): the entered
 * quantity exceeds the stock, the user is told. Kind 4: after the customer check the entered value
 * goes through processValue. Kind 5: after the user agreed, the row is confirmed.
 */
public final class DialogActionRunnable implements Runnable {
    public final DocumentGrossItemAddDialog dialog;
    public final int kind;

    public DialogActionRunnable(DocumentGrossItemAddDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                MathUtil.focusField(dialog.quantityEdit);
                return;
            case 3: {
                String stock = dialog.documentItem.product.stockAmount == null ? "0"
                        : dialog.documentItem.product.stockAmount.formatWithScale(3);
                ErrorWindowHelper notifier = pl.com.galnolix.android.inventapp.main.TAppInvent.notifier;
                notifier.showMessageText(dialog.requireActivity(),
                        dialog.getString(R.string.doc_item_stock_limit_title),
                        dialog.getString(R.string.doc_item_stock_limit_refused, stock));
                return;
            }
            case 4:
                dialog.processValue(dialog.documentItem.quantity);
                return;
            default:
                dialog.requireActivity().runOnUiThread(dialog::confirm);
        }
    }
}
