package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

/**
 * Kind 19 (thread "CompletionDocumentList.completion"): opens the chosen document rows (DocumentListRow)
 * of the list for completion. Each document is read from the database and handed to
 * DocumentListFragment.bindReceipt on the UI thread with the wait dialog's handle, which that
 * method releases or passes on.
 */
public final class TripleTaskRunnable implements Runnable {
    public final int kind;
    public final DocumentListFragment fragment;
    public final ArrayList items;
    public final DocumentHandle handle;

    public TripleTaskRunnable(int kind, DocumentListFragment fragment, ArrayList items, DocumentHandle handle) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = items;
        this.handle = handle;
    }

    @Override
    public void run() {
        try {
            for (Object item : items) {
                Document document = ((TAppInvent) InventApp.app).database.loadReceipt2(((DocumentListRow) item).id);
                if (document != null) {
                    fragment.requireActivity().runOnUiThread(() -> fragment.bindReceipt(document, handle));
                    return;
                }
            }
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }
        handle.release();
    }
}
