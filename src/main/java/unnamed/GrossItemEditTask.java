/*
 * Deferred action on a gross-item edit dialog: action 0 posts event 1 with the dialog's current
 * document item, and any other action value saves the item.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemEditDialog;

public final class GrossItemEditTask implements Runnable {
    public final int action;
    public final DocumentGrossItemEditDialog dialog;

    public GrossItemEditTask(DocumentGrossItemEditDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int action = this.action;
        DocumentGrossItemEditDialog dialog = this.dialog;
        switch (action) {
            case 0:
                dialog.postEvent(1, dialog.documentItem);
                return;
            default:
                dialog.saveItem();
        }
    }
}
