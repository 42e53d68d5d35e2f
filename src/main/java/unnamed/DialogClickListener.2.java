package unnamed;

import android.content.DialogInterface;

import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemEditDialog;

/**
 * One listener for several dialog buttons, chosen by caseId. Cases 1 and 3 both post event 2 with
 * no payload.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int caseId;
    public final DocumentGrossItemEditDialog dialog;

    public DialogClickListener(DocumentGrossItemEditDialog dialog, int i) {
        this.caseId = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int caseId = this.caseId;
        DocumentGrossItemEditDialog dialog = this.dialog;
        switch (caseId) {
            case 0:
                dialog.applyEnteredValue();
                return;
            case 1:
                dialog.postEvent(2, null);
                return;
            case 2:
                dialog.saveValue();
                return;
            case 3:
                dialog.postEvent(2, null);
                return;
            default:
                // Any other caseId zeroes the item's state first, then posts event 3 carrying the
                // item itself.
                DocumentContext documentItem = dialog.documentItem;
                documentItem.state = MoneyConstants.ZERO;
                dialog.postEvent(3, documentItem);
                return;
        }
    }
}
