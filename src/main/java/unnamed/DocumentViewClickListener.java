/*
 * Click listener for a DocumentViewDialog whose mode is fixed by the constructor used. Mode 0
 * shows a wait dialog and hands a DocumentHandle for it to a PostRunnable on a new thread. Mode 1
 * passes a one-element list with the item number, and the receipt, to
 * DocumentViewDialog.startDocumentLoad. Both modes ignore clicks that arrive within one second of
 * the last accepted click.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentViewClickListener implements View.OnClickListener {

    public final DocumentViewDialog dialog;
    public long lastClickTime;
    public final int mode;
    public final int itemNumber;
    public final Document receipt;

    public DocumentViewClickListener(DocumentViewDialog documentViewDialog, int itemNumber, Document receipt) {
        this.mode = 1;
        this.dialog = documentViewDialog;
        this.lastClickTime = 0L;
        this.itemNumber = itemNumber;
        this.receipt = receipt;
    }

    public DocumentViewClickListener(DocumentViewDialog documentViewDialog, Document receipt) {
        this.mode = 0;
        this.dialog = documentViewDialog;
        this.lastClickTime = 0L;
        this.receipt = receipt;
        // The item number is the text before the first space, so a label starting "12 " gives 12;
        // a label without a leading integer throws NumberFormatException in this constructor.
        this.itemNumber = Integer.parseInt(receipt.label.split(" ")[0]);
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // elapsedRealtime is not moved by wall-clock changes, and lastClickTime only
                // advances on accepted clicks, so rapid repeats never extend the one-second
                // window.
                long elapsed = SystemClock.elapsedRealtime() - this.lastClickTime;
                ((TAppInvent) InventApp.app).getClass();
                if (elapsed < 1000) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                WaitDialog progressDialog = new WaitDialog(this.dialog.requireActivity());
                progressDialog.setTitle(R.string.title_related_documents);
                progressDialog.show();
                DocumentHandle lockHandle = new DocumentHandle(progressDialog, this.dialog.getActivity());
                new Thread(new PostRunnable(27, this, lockHandle)).start();
                break;
            default:
                long elapsedSinceLast = SystemClock.elapsedRealtime() - this.lastClickTime;
                ((TAppInvent) InventApp.app).getClass();
                if (elapsedSinceLast < 1000) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // The single item number is wrapped in a mutable ArrayList; unlike mode 0, no wait
                // dialog is created here.
                DocumentViewDialog.startDocumentLoad(this.dialog, new ArrayList(Collections.singletonList(Integer.valueOf(this.itemNumber))), R.string.title_related_documents, true, this.receipt);
                break;
        }
    }
}
