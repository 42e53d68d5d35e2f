package unnamed;

import android.app.Activity;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

/**
 * Kind 0: completes several chosen documents of the list (or one inventory-data document)
 * together. The wait dialog is shown on the UI thread; the documents are then loaded and handed
 * to batch processing on a priority thread (DispatchRunnable4 kind 19), which releases the handle.
 */
public final class DocumentBatchTask implements Runnable {
    public final DocumentListFragment fragment;
    public final ArrayList items;
    public final int kind;

    public DocumentBatchTask(DocumentListFragment fragment, ArrayList items, int kind) {
        this.fragment = fragment;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!this.fragment.isAdded()) {
            return;
        }
        Activity activity = this.fragment.requireActivity();
        activity.runOnUiThread(() -> {
            WaitDialog progressDialog = new WaitDialog(activity);
            progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.captions_completing_user_defined));
            progressDialog.show();
            DocumentHandle handle = new DocumentHandle(progressDialog, activity);
            new PriorityThread(new DispatchRunnable4(19, this.fragment, this.items, handle), "CompletionDocumentList.completion", 2).start();
        });
    }
}
