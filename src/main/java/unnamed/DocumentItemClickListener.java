/*
 * Handles clicks on a document in the edit screen in one of two modes, fixed by the constructor
 * used. Mode 0 shows a wait dialog and starts a background thread that loads related documents.
 * Mode 1 exports a single item id together with the document. Both modes ignore a click that comes
 * less than 1000 ms after the last accepted one, using lastClickTime as shared state.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentItemClickListener implements View.OnClickListener {
    /**
     * Set to 0 by the two-argument constructor and to 1 by the three-argument one; onClick treats
     * any value other than 0 as the export path.
     */
    public final int mode;
    public final DocumentEditActivity activity;
    /**
     * Holds the elapsedRealtime of the last accepted click. Its initial 0 lets the first click
     * through once the device has been up for a second.
     */
    public long lastClickTime;
    public final int itemId;
    public final Document document;

    public DocumentItemClickListener(DocumentEditActivity activity, Document document) {
        this.mode = 0;
        this.activity = activity;
        this.lastClickTime = 0L;
        this.document = document;
        // The id is the first space-separated token of the label, so "42 Invoice" gives 42. A
        // label that does not start with an integer throws NumberFormatException here.
        this.itemId = Integer.parseInt(document.label.split(" ")[0]);
    }

    public DocumentItemClickListener(DocumentEditActivity activity, int i, Document document) {
        this.mode = 1;
        this.activity = activity;
        this.lastClickTime = 0L;
        this.itemId = i;
        this.document = document;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        DocumentEditActivity activity = this.activity;
        switch (i) {
            case 0:
                long elapsedRealtime = SystemClock.elapsedRealtime() - this.lastClickTime;
                ((TAppInvent) InventApp.app).getClass();
                // Debounce check: a click 600 ms after the last accepted one gives 600 < 1000 and
                // is dropped without moving lastClickTime.
                if (elapsedRealtime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    WaitDialog progressDialog = new WaitDialog(activity);
                    progressDialog.setTitle(R.string.title_related_documents);
                    progressDialog.show();
                    // The lookup runs off the UI thread; the dialog travels with the activity
                    // inside DocumentHandle.
                    new Thread(new PostRunnable(9, this, new DocumentHandle(progressDialog, activity))).start();
                    return;
                }
                return;
            default:
                long elapsedRealtime2 = SystemClock.elapsedRealtime() - this.lastClickTime;
                ((TAppInvent) InventApp.app).getClass();
                if (elapsedRealtime2 >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    // Exports a mutable list holding only this listener's itemId.
                    DocumentEditActivity.exportDocuments(activity, new ArrayList(Collections.singletonList(Integer.valueOf(this.itemId))), this.document);
                    return;
                }
                return;
        }
    }
}
