/*
 * Answers a button of DocumentNetItemAddDialog by the mode given at construction: 0 submits the
 * dialog, and any other value notifies a cancel. The button index passed to onClick is ignored, so
 * the mode alone decides.
 */
package unnamed;

import android.content.DialogInterface;

import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;

public final class NetItemAnswerListener implements DialogInterface.OnClickListener {
    public final DocumentNetItemAddDialog dialog;
    public final int which;

    /**
     * i is that mode, not a button index.
     */
    public NetItemAnswerListener(DocumentNetItemAddDialog documentNetItemAddDialog, int i) {
        this.which = i;
        this.dialog = documentNetItemAddDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.which;
        DocumentNetItemAddDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                dialog.submit();
                return;
            default:
                dialog.notifyCancel();
                return;
        }
    }
}
