package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

/**
 * Background jobs of the document list. Kind 16 (thread "DeleteDocuments", argument the
 * DocumentHandle of the wait dialog) removes the selected documents, then leaves selection mode and
 * reloads the list. Kind 17 (argument a document id) reloads the list after that document changed.
 */
public final class PairTaskRunnable implements Runnable {
    public final int kind;
    public final DocumentListFragment fragment;
    public final Object argument;

    public PairTaskRunnable(int kind, DocumentListFragment fragment, Object argument) {
        this.kind = kind;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 16) {
            DocumentHandle handle = (DocumentHandle) argument;
            TAppInvent app = (TAppInvent) InventApp.app;
            try {
                for (Object id : new ArrayList(fragment.adapter.selectedIds)) {
                    Document document = app.database.loadReceipt2((Integer) id);
                    if (document != null) {
                        app.deactivateDocument(document);
                    }
                }
            } catch (Exception e) {
                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            } finally {
                handle.release();
            }
            if (fragment.isAdded()) {
                fragment.requireActivity().runOnUiThread(fragment::resetView);
            }
            new DocumentListRunnable(fragment, 1).run();
            return;
        }
        // Kind 17: the changed document's row is read again with the whole list.
        new DocumentListRunnable(fragment, 2).run();
    }
}
