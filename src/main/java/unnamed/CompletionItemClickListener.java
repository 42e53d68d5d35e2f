/*
 * Sends a tap on a completion list row either into the presenter's selection set or into a
 * completion of that one document.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;

/**
 * Tap on a document of the completion list: in selection mode it toggles the document's
 * selection, otherwise the completion of that document starts.
 */
public final class CompletionItemClickListener implements ItemClickListener {
    public final CompletionDocumentList fragment;

    public CompletionItemClickListener(CompletionDocumentList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        ListSearchHolder presenter = fragment.presenter;
        // The tap is ignored when there is no presenter yet or the position is outside the current
        // items, for example a position left over after the list shrank.
        if (presenter == null || position < 0 || position >= presenter.getItemCount()) {
            return;
        }
        Document document = presenter.getItem(position);
        if (presenter.selectMode) {
            // remove returns false when the id was not selected, so one call both deselects a
            // selected id and selects a new one.
            if (!presenter.selectedIds.remove(document.receiptId)) {
                presenter.selectedIds.add(document.receiptId);
            }
            presenter.notifyItemChanged(position);
            return;
        }
        // startCompletion takes a list, so the single document is wrapped in one.
        ArrayList documents = new ArrayList();
        documents.add(document);
        CompletionDocumentList.startCompletion(fragment, documents);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
