/*
 * Click handler shared by the document filter dialog, where the type given at construction picks
 * the action. Some types open a child dialog on the filter dialog's child fragment manager. Others
 * reset or change a filter stored in the document list fragment's preferences, apply it to the
 * list and refresh the matching label in the dialog. Each reset or toggle saves to the preferences
 * first, then applies the change, then updates the text.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.HashSet;

import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogSendStatusFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogStatusFilter;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListDialog;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentFilterDialogListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 to 5 each have their own action, and any other value opens
     * the status filter dialog.
     */
    public final int type;
    public final DialogDocumentFilter filter;

    public DocumentFilterDialogListener(DialogDocumentFilter filter, int type) {
        this.type = type;
        this.filter = filter;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        DialogDocumentFilter dialogDocumentFilter = this.filter;
        switch (i) {
            case 0: {
                ProductListDialog dialog = new ProductListDialog();
                dialog.setArguments(new Bundle());
                dialog.show(dialogDocumentFilter.getChildFragmentManager(), "ProductListDialog");
                return;
            }
            case 1: {
                DocumentListFragment fragment = dialogDocumentFilter.documentListFragment;
                // Writes -1 as the customer id, then passes -1 straight to applyFilters with the
                // current filter set, so the list shows documents for every customer at once.
                fragment.prefs.edit().putInt("Document.List.Fragment.Filters.CustomerId", -1).commit();
                fragment.applyFilters(fragment.getFilters(), -1);
                dialogDocumentFilter.sourceText.setText(dialogDocumentFilter.getString(R.string.filter_all_customers));
                return;
            }
            case 2: {
                DocumentListFragment fragment = dialogDocumentFilter.documentListFragment;
                // commit writes synchronously, so the -1 product id is stored before the
                // background reload thread is started.
                fragment.prefs.edit().putInt("Document.List.Fragment.Filters.ProductId", -1).commit();
                // The reload of the list runs on its own thread rather than through applyFilters,
                // and only the label update after it runs here.
                new PriorityThread(new DocumentListRunnable(fragment, 2)).start();
                dialogDocumentFilter.productNameText.setText(dialogDocumentFilter.getString(R.string.filter_all_products));
                return;
            }
            case 3: {
                DocumentListFragment fragment = dialogDocumentFilter.documentListFragment;
                // Works on a copy, so the set returned by getFilters is not changed in
                // place. The copy is what gets saved and applied.
                HashSet<String> set = new HashSet<>(fragment.getFilters());
                // Cycles the status filter: none -> active -> inactive -> none
                String inactive = ViewFilter.INACTIVE.label;
                if (set.contains(inactive)) {
                    set.remove(inactive);
                } else {
                    ViewFilter active = ViewFilter.ACTIVE;
                    boolean contains = set.contains(active.label);
                    String activeCode = active.label;
                    if (contains) {
                        set.remove(activeCode);
                        set.add(inactive);
                    } else {
                        set.add(activeCode);
                    }
                }
                // Saves the new set, then applies it with the stored customer id, so the customer
                // filter stays as it was.
                fragment.prefs.edit().putStringSet("Document.List.Fragment.Filters", set).commit();
                fragment.applyFilters(set, fragment.getCustomerId());
                dialogDocumentFilter.statusFilterText.setText(dialogDocumentFilter.getStatusFilterLabel());
                return;
            }
            case 4:
                // The date dialog gets the current filter set and an empty string as its two
                // arguments.
                DialogDateFilter.newInstance(dialogDocumentFilter.documentListFragment.getFilters(), "")
                        .show(dialogDocumentFilter.getChildFragmentManager(), "DialogDateFilter");
                return;
            case 5:
                new DialogSendStatusFilter().show(dialogDocumentFilter.getChildFragmentManager(), "DialogSendStatusFilter");
                return;
            // Reached for type 6 and any other value not handled above.
            default:
                new DialogStatusFilter().show(dialogDocumentFilter.getChildFragmentManager(), "DialogStatusFilter");
                return;
        }
    }
}
