package unnamed;

import android.view.View;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

/**
 * Kind 1 (PostRunnable kind 17, on the UI thread): the rows of documents read again by id
 * ("[updateDocuments]") take the place of their old rows in the list; a row not yet listed is put
 * at the top.
 */
public final class DocumentListTaskRunnable implements Runnable {
    public final DocumentListFragment fragment;
    public final RecordList documents;
    public final int kind;

    public DocumentListTaskRunnable(DocumentListFragment fragment, RecordList documents, int kind) {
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
        ArrayList shown = (ArrayList) adapter.dataHolder.delegate;
        ArrayList loaded = (ArrayList) adapter.initialData.delegate;
        for (Object row : (ArrayList) documents.delegate) {
            DocumentListRow item = (DocumentListRow) row;
            replaceOrAdd(loaded, item);
            if (shown != loaded) {
                replaceOrAdd(shown, item);
            }
        }
        adapter.notifyDataSetChanged();
        if (fragment.emptyMessage != null) {
            fragment.emptyMessage.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private static void replaceOrAdd(ArrayList rows, DocumentListRow item) {
        for (int i = 0; i < rows.size(); i++) {
            if (((DocumentListRow) rows.get(i)).id == item.id) {
                rows.set(i, item);
                return;
            }
        }
        rows.add(0, item);
    }
}
