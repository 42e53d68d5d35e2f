package unnamed;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.R;

/**
 * The status icon of DocumentViewDialog: shows the documents linked to the shown one (ids, from
 * DocumentViewDialog.loadLinkedDocuments). Mode 1: the documents it was made from (origin type 2);
 * mode 0: the documents that realized it (origin type 3). Clicks within 1000 ms of the last
 * accepted one are dropped, as in DocumentViewClickListener.
 */
public final class ListClickListener implements View.OnClickListener {
    public final DocumentViewDialog dialog;
    public final ArrayList ids;
    public final int mode;
    public long lastClickTime;

    public ListClickListener(DocumentViewDialog dialog, ArrayList ids, int mode) {
        this.dialog = dialog;
        this.ids = ids;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        if (this.ids.isEmpty()) {
            return;
        }
        // Both modes show the same list screen; a copy keeps the dialog's list unchanged.
        DocumentViewDialog.startDocumentLoad(this.dialog, new ArrayList(this.ids), R.string.title_related_documents, true, this.dialog.document);
    }
}
