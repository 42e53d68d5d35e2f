package unnamed;

import android.content.DialogInterface;
import android.view.View;
import pl.com.galnolix.android.inventapp.settings.preference.DoubleEditTextFragment;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocExported;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Buttons of four dialogs. ProductListSimpleDialog (view buttons): see onListClick.
 * DoubleEditTextFragment (view buttons): kind 0 (OK) closes it with the positive result, which
 * stores the two fields; kind 1 (Cancel) closes it, storing nothing.
 * DialogDocExported (view buttons): kind 0 (Send) tells the host through
 * the shared ListViewModel that the QR code is to be sent (POSITIVE_CLICK); kind 1 (OK) closes.
 * DocumentNetItemAddDialog (dialog buttons): kind 0 (OK) saves the entered amount, kind 1 (Cancel)
 * posts the cancel event.
 */
public final class DialogButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final Object dialog;
    public final int kind;

    public DialogButtonListener(Object dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (dialog instanceof ProductListSimpleDialog) {
            onListClick((ProductListSimpleDialog) dialog);
            return;
        }
        if (dialog instanceof DoubleEditTextFragment) {
            DoubleEditTextFragment fragment = (DoubleEditTextFragment) dialog;
            if (kind == 0) {
                fragment.dialogResult = DialogInterface.BUTTON_POSITIVE;
            }
            fragment.dismiss();
            return;
        }
        DialogDocExported exported = (DialogDocExported) dialog;
        if (kind == 0) {
            exported.viewModel.setState(DialogResult.POSITIVE_CLICK);
            return;
        }
        exported.dismiss();
    }

    /**
     * ProductListSimpleDialog: kind 2 ticks every row, kind 1 clears the ticks, kind 0 hands the
     * ticked rows (in list order) on to the screen's pending request and closes the dialog.
     */
    private void onListClick(ProductListSimpleDialog list) {
        MenuAdapter adapter = list.itemsAdapter;
        HashSet<Integer> ticked = (HashSet<Integer>) adapter.target;
        if (kind == 2) {
            for (int i = 0; i < adapter.items.size(); i++) {
                ticked.add(i);
            }
            adapter.notifyDataSetChanged();
        } else if (kind == 1) {
            ticked.clear();
            adapter.notifyDataSetChanged();
        } else {
            ArrayList<ParcelableLabel> rows = new ArrayList<>();
            for (int i = 0; i < adapter.items.size(); i++) {
                if (ticked.contains(i)) {
                    rows.add((ParcelableLabel) adapter.items.get(i));
                }
            }
            // before the dismissal, which drops the pending request; with no row ticked the
            // screen only ends the entry
            list.eventViewModel.fireListSelect(rows);
            list.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DocumentNetItemAddDialog itemDialog = (DocumentNetItemAddDialog) dialog;
        if (kind == 0) {
            itemDialog.saveAmount();
        } else {
            itemDialog.notifyCancel();
        }
    }
}
