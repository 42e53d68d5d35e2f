package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;

/**
 * The search button of the net item dialog: looks the item's product up again with the add-product
 * flow (PurchaseDialogHelper, the product's restrictions for this document type apply); callback
 * runs when that flow ends.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final DocumentNetItemAddDialog dialog;
    public final CompletionRunnable callback;

    public SearchClickListener(DocumentNetItemAddDialog dialog, CompletionRunnable callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isAdded()) {
            return;
        }
        PurchaseDialogHelper.showAddProductDialog(dialog.documentItem, dialog.documentType, dialog.getParentFragmentManager(), 2, dialog.requireActivity(), callback);
    }
}
