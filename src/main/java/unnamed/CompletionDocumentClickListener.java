/*
 * Handles four actions on a CompletionDocumentList, picked by action: 0 starts completion of the
 * selected documents, 1 asks the presenter to update, 2 opens the document filter dialog, and any
 * other value selects every listed document. All branches read and change state held by the list
 * and its presenter; the listener itself holds only the action and the list.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;

import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;
import pl.com.galnolix.android.inventapp.ui.complement.DialogFilterCompletionDocument;

public final class CompletionDocumentClickListener implements View.OnClickListener {
    public final int action;
    public final CompletionDocumentList documentList;

    public CompletionDocumentClickListener(CompletionDocumentList completionDocumentList, int i) {
        this.action = i;
        this.documentList = completionDocumentList;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        int i2 = -1;
        int i1 = 0;
        CompletionDocumentList completionDocumentList = this.documentList;
        switch (i) {
            case 0: {
                ListSearchHolder listSearchHolder = completionDocumentList.presenter;
                listSearchHolder.getClass();
                ArrayList arrayList = new ArrayList();
                // The result keeps the presenter's list order and holds each document whose
                // receiptId is in selectedIds. The inner scan finds the first document sharing
                // that receiptId, and document j itself is such a document.
                for (int j = 0; j < listSearchHolder.documents.size(); j++) {
                    int id = ((Document) listSearchHolder.documents.get(j)).receiptId;
                    int index = 0;
                    while (true) {
                        if (index >= listSearchHolder.documents.size()) {
                            index = -1;
                            break;
                        }
                        if (((Document) listSearchHolder.documents.get(index)).receiptId == id) {
                            break;
                        }
                        index++;
                    }
                    if (listSearchHolder.selectedIds.contains(id) && index >= 0) {
                        arrayList.add((Document) listSearchHolder.documents.get(j));
                    }
                }
                // Nothing happens when no listed document is selected.
                if (arrayList.size() > 0) {
                    // a single document that is not inventory data opens directly, anything else in the background
                    if (arrayList.size() <= 1 && ((Document) arrayList.get(0)).documentType != DocumentType.dtInventData) {
                        CompletionDocumentList.startCompletion(completionDocumentList, arrayList);
                    } else {
                        new Thread(new CompletionDocumentRunnable(this, arrayList, 0)).start();
                    }
                }
                return;
            }
            case 1:
                completionDocumentList.presenter.update(true);
                return;
            case 2: {
                HashSet hashSet = new HashSet();
                ArrayList selectedDocuments = completionDocumentList.selectedDocuments;
                // Customer external ids of the selected documents are gathered into a set, so a
                // customer shared by several documents appears once, and documents without a
                // customer add nothing.
                int size = selectedDocuments.size();
                int j = 0;
                while (j < size) {
                    Object document = selectedDocuments.get(j);
                    j++;
                    Customer customer = ((Document) document).customer;
                    if (customer != null) {
                        hashSet.add(customer.externalId);
                    }
                }
                ParcelableSettings documentFilter = completionDocumentList.documentFilter;
                String filterKey = completionDocumentList.filterKey;
                int[] iArr = completionDocumentList.selectedIds;
                // The selected id is passed only when exactly one is selected, otherwise -1; e.g.
                // selectedIds {7} gives 7, while {} or {3, 9} give -1.
                DialogFilterCompletionDocument.newInstance(documentFilter, filterKey, true, hashSet, iArr.length == 1 ? iArr[0] : i2)
                        .show(completionDocumentList.getChildFragmentManager(), "DialogDocumentFilter");
                return;
            }
            default: {
                ListSearchHolder listSearchHolder = completionDocumentList.presenter;
                // An empty list skips both the additions and notifyChanged. Otherwise every
                // document's receiptId is added to selectedIds, then the presenter is notified
                // once.
                if (!listSearchHolder.documents.isEmpty()) {
                    for (; i1 < listSearchHolder.documents.size(); i1++) {
                        listSearchHolder.selectedIds.add(((Document) listSearchHolder.documents.get(i1)).receiptId);
                    }
                    listSearchHolder.notifyChanged();
                }
                return;
            }
        }
    }
}
