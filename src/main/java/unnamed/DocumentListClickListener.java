/*
 * Routes one view click to a document-list action chosen by the action code given at construction:
 * 0 deletes documents through the fragment, 1 clears the adapter's selection, 2 opens the document
 * filter dialog, and any other code selects every row. Each branch reads the fragment's adapter at
 * click time, so it always sees the current adapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;

import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

public final class DocumentListClickListener implements View.OnClickListener {

    public final DocumentListFragment fragment;

    public final int action;

    public DocumentListClickListener(final DocumentListFragment fragment, final int action) {

        this.action = action;
        this.fragment = fragment;

    }

    @Override
    public final void onClick(final View view) {

        switch(action){

            case 0: {
                DocumentListFragment.deleteDocuments(fragment);
                break;
            }

            case 1: {

                DocumentListFragment fragment = this.fragment;
                DocumentAdapter adapter = fragment.adapter;
                // Swapping in a new empty set clears the selection, and the redraw is skipped when
                // nothing was selected.
                if (adapter.selectedIds.size() > 0) {
                    adapter.selectedIds = new HashSet();
                    adapter.notifyDataSetChanged();
                }

                break;
            }

            case 2: {

                DocumentListFragment fragment = this.fragment;
                DocumentAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    // The dialog gets a target type only when exactly one status filter is active;
                    // with zero or several filters the targetDocType argument is left out.
                    DocumentType targetType = adapter.statusFilter.size() == 1 ? (DocumentType) fragment.adapter.statusFilter.get(0) : null;
                    DocumentType docType = fragment.docType;

                    DialogDocumentFilter dialogDocumentFilter = new DialogDocumentFilter();
                    Bundle args = new Bundle();
                    args.putBoolean("isSentStatus", false);
                    args.putInt("docType", docType.code);
                    if (targetType != null) {
                        args.putInt("targetDocType", targetType.code);
                    }
                    dialogDocumentFilter.setArguments(args);
                    dialogDocumentFilter.show(fragment.getChildFragmentManager(), "DialogDocumentFilter");

                }

                break;
            }

            default: {

                DocumentListFragment fragment = this.fragment;
                DocumentAdapter adapter = fragment.adapter;
                ArrayList itemsData = (ArrayList) adapter.dataHolder.delegate;
                int i = 0;
                if (itemsData.size() > 0) {

                    // Adds each row id from the adapter's list to the existing selection, so
                    // earlier selections stay; an empty list triggers no redraw.
                    for (; i < ((ArrayList) adapter.dataHolder.delegate).size(); i++) {
                        adapter.selectedIds.add(((DocumentListRow) ((ArrayList) adapter.dataHolder.delegate).get(i)).id);
                    }
                    adapter.notifyDataSetChanged();

                }

                break;

            }

        }

    }

}
