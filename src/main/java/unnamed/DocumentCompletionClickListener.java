/*
 * Handles several buttons of the document import list with one listener class, and typ picks the
 * action. Type 0 starts an import of the selected items, 1 clears the selection, 2 opens the
 * filter dialog, and any other value selects all items.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;

import pl.com.galnolix.android.inventapp.ui.complement.DialogFilterCompletionDocument;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentCompletionHeaderListToImport;

public final class DocumentCompletionClickListener implements View.OnClickListener {

    public final int typ;
    public final DocumentCompletionHeaderListToImport instance;

    /**
     * 0 = okClicked
     * 1 = selectAll
     * 2 = filterClicked
     * other = applyFilter
     */

    public DocumentCompletionClickListener(DocumentCompletionHeaderListToImport instance, int typ) {
        this.typ = typ;
        this.instance = instance;
    }

    @Override
    public final void onClick(View v) {
        int type = this.typ;
        DocumentCompletionHeaderListToImport fragment = this.instance;
        switch (type) {

            case 0:
                ArrayList selectedItems = (ArrayList) fragment.adapter.getSelectedItems();
                // An import starts only when something is selected, and an empty selection does
                // nothing.
                if (selectedItems.isEmpty() == false) {
                    DocumentCompletionHeaderListToImport.startImport(fragment, selectedItems);
                }
                break;

            case 1:
                fragment.adapter.clearSelection(true);
                break;

            case 2:
                // The set holds the contractor ids of all shown documents as strings, so each id
                // appears once however many documents share it.
                HashSet docIdList = new HashSet();

                for (Object document : fragment.documents) {
                    int controlId = ((DocumentRecord) document).contractorId;
                    String controlIdText = String.valueOf(controlId);
                    docIdList.add(controlIdText);
                }

                int[] selectedTypeIds = fragment.selectedTypeIds;
                // A type id is preselected in the dialog only when exactly one type is selected.
                // Otherwise -1 is passed.
                DialogFilterCompletionDocument.newInstance(fragment.documentFilter, fragment.filterKey, false, docIdList, selectedTypeIds.length == 1 ? selectedTypeIds[0] : -1).show(fragment.getChildFragmentManager(), "DialogDocumentFilter");
                break;

            default:
                fragment.adapter.selectAll();
        }
    }
}
