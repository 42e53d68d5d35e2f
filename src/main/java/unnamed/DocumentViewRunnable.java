/*
 * Runnable that carries a DocumentViewDialog and a kind code. Kind 0 sets the dialog's copy button
 * label from a string resource. Any other kind completes the dialog's document in its list
 * fragment, dismisses the dialog and then clears the application's current and associated
 * document.
 */
package unnamed;

import android.content.Context;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentViewRunnable implements Runnable {
    public final int kind;
    public final DocumentViewDialog dialog;

    public DocumentViewRunnable(DocumentViewDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        DocumentViewDialog dialog = this.dialog;
        switch (kind) {
            case 0: {
                // The label is read through the static InventApp.app, so that field must be set
                // before this runs.
                InventApp ctx = InventApp.app;
                Context appContext = ctx.getApplicationContext();
                String str = appContext.getString(R.string.button_copy_document);
                dialog.copyButton.setText(str);
                break;
            }
            case 1: {
                DocumentListFragment listFragment1 = dialog.listFragment;
                Document document2 = dialog.document;
                Integer docId2 = document2.receiptId;
                // The receipt id is read from the dialog's document before the dialog is
                // dismissed. The app-wide document fields are cleared only after the list fragment
                // has completed it.
                listFragment1.completeDocument(docId2);
                dialog.dismiss();
                ((TAppInvent) InventApp.app).clearCurrentDocument();
                ((TAppInvent) InventApp.app).clearAssociatedDocument();
                break;
            }
            // Case 1 and this default run identical steps, so every nonzero kind behaves the same
            // way.
            default: {
                DocumentListFragment listFragment2 = dialog.listFragment;
                Document document3 = dialog.document;
                Integer docId3 = document3.receiptId;
                listFragment2.completeDocument(docId3);
                dialog.dismiss();
                ((TAppInvent) InventApp.app).clearCurrentDocument();
                ((TAppInvent) InventApp.app).clearAssociatedDocument();
            }
        }
    }
}
