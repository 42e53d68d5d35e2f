/*
 * Reacts to a dialog being cancelled by posting event 2 with no payload to the item dialog it was
 * built for.
 */
package unnamed;

import android.content.DialogInterface;

import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemEditDialog;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

public final class GrossItemEditCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final BaseDocumentItemDialog dialog;

    public GrossItemEditCancelListener(BaseDocumentItemDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        BaseDocumentItemDialog dialog = this.dialog;
        // Both branches post the same event, so the value of kind does not change what happens on
        // cancel.
        switch (kind) {
            default:
                dialog.postEvent(2, null);
                return;
            case 1:
                dialog.postEvent(2, null);
                return;
        }
    }
}
