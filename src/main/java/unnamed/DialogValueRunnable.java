package unnamed;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemAddDialog;

/**
 * Kind 12 (background thread): the entered quantity exceeds the stock still free in the document.
 * The user is asked whether to take the available amount; on yes it becomes the row's quantity and
 * saving goes on (customer check, then DialogActionRunnable 4).
 */
public final class DialogValueRunnable implements Runnable {
    public final int kind;
    public final DocumentGrossItemAddDialog dialog;
    public final Decimal value;

    public DialogValueRunnable(int kind, DocumentGrossItemAddDialog dialog, Decimal value) {
        this.kind = kind;
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public void run() {
        DialogResult2 answer = TAppInvent.notifier.showQuestionText(dialog.requireActivity(),
                dialog.getString(R.string.doc_item_stock_limit_title),
                dialog.getString(R.string.doc_item_stock_limit_question, value.formatWithScale(3)), false);
        if (answer != DialogResult2.YES) {
            return;
        }
        dialog.requireActivity().runOnUiThread(() -> {
            dialog.documentItem.quantity = new Decimal(value);
            DocumentGrossItemAddDialog.checkOrderThen(dialog.requireActivity(), new DialogActionRunnable(dialog, 4));
        });
    }
}
