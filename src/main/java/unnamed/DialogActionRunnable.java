package unnamed;

import androidx.fragment.app.FragmentActivity;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemAddDialog;

/**
 * Follow-up steps of DocumentGrossItemAddDialog. Kind 2: after the price fields were hidden again
 * (DialogToggleAction) the quantity field takes the focus. Kind 3 (background thread): the entered
 * quantity exceeds the stock and the document allows sales without stock (mode 2): the user is
 * asked whether to add it anyway; yes goes on saving (customer check, then kind 4). Kind 4: after
 * the customer check the entered value goes through processValue. Kind 5: after the user agreed,
 * the row is confirmed.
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
                FragmentActivity activity = dialog.requireActivity();
                DialogResult2 answer = TAppInvent.notifier.showQuestionText(activity,
                        dialog.getString(R.string.doc_item_stock_limit_title),
                        dialog.getString(R.string.doc_item_stock_exceeded_question), false);
                if (answer == DialogResult2.YES) {
                    activity.runOnUiThread(() -> DocumentGrossItemAddDialog.checkOrderThen(activity, new DialogActionRunnable(dialog, 4)));
                }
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
