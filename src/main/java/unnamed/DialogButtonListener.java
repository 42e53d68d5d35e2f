package unnamed;

import android.content.DialogInterface;
import android.view.View;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocExported;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;

/**
 * Buttons of two dialogs. DialogDocExported (view buttons): kind 0 (Send) tells the host through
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
        DialogDocExported exported = (DialogDocExported) dialog;
        if (kind == 0) {
            exported.viewModel.setState(DialogResult.POSITIVE_CLICK);
            return;
        }
        exported.dismiss();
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
