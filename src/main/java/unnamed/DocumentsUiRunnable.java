package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

/** Shows the reloaded documents in the list (on the UI thread): loaded and shown lists both become them. */
public final class DocumentsUiRunnable implements Runnable {
    public final DocumentListFragment fragment;
    public final RecordList documents;
    public final int kind;

    public DocumentsUiRunnable(DocumentListFragment fragment, RecordList documents, int kind) {
        this.fragment = fragment;
        this.documents = documents;
        this.kind = kind;
    }

    @Override
    public void run() {
        DocumentAdapter adapter = fragment.adapter;
        if (adapter == null) {
            return;
        }
        adapter.initialData = documents;
        adapter.dataHolder = documents;
        adapter.notifyDataSetChanged();
        if (fragment.emptyMessage != null) {
            fragment.emptyMessage.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
        // the stored filters apply to the reloaded documents too
        fragment.applyFilters(fragment.getFilters(), fragment.getCustomerId());
    }
}
