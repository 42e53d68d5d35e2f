/*
 * Runnable for the document edit screen that, by kind code, either shows one of two long toasts or
 * leaves the screen.
 */
package unnamed;

import android.widget.Toast;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.R;

public final class ToastOrRefreshRunnable implements Runnable {
    public final int kind;
    public final DocumentSaveRunnable host;

    public ToastOrRefreshRunnable(DocumentSaveRunnable documentSaveRunnable, int i) {
        this.kind = i;
        this.host = documentSaveRunnable;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DocumentSaveRunnable documentSaveRunnable = this.host;
        // Kind 0 reports no changes to save, kind 1 that the document was not changed, and any
        // other kind calls goBack on the save runnable's activity.
        switch (i) {
            case 0:
                Toast.makeText(documentSaveRunnable.activity, R.string.info_no_changes_to_save, Toast.LENGTH_LONG).show();
                return;
            case 1:
                Toast.makeText(documentSaveRunnable.activity, R.string.info_document_not_changed, Toast.LENGTH_LONG).show();
                return;
            default:
                DocumentEditActivity documentEditActivity = documentSaveRunnable.activity;
                int i2 = DocumentEditActivity.DEFAULT_DOC_MODE;
                documentEditActivity.goBack();
                return;
        }
    }
}
