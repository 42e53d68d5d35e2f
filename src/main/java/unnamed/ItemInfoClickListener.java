/*
 * Opens the product details sheet for the dialog's product, limited to the fields chosen in the
 * price checker setting, and shows it through the dialog's child fragment manager.
 */
package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;

/** The info button of the net item dialog: shows the product's details (fields as set for the price checker). */
public final class ItemInfoClickListener implements View.OnClickListener {
    public final DocumentNetItemAddDialog dialog;
    public final int productId;

    public ItemInfoClickListener(DocumentNetItemAddDialog dialog, int productId) {
        this.dialog = dialog;
        this.productId = productId;
    }

    @Override
    public void onClick(View view) {
        // A click after the dialog has left its activity is dropped, because its child fragment
        // manager can't be used then.
        if (!dialog.isAdded()) {
            return;
        }
        ProductFieldFilter fields = ProductFieldFilter.fromFieldNames(InventApp.getPrefs().getStringSet("PriceChecker/ProductDetails", null));
        // With no document line, the barcode stays null.
        String barcode = dialog.documentItem != null ? dialog.documentItem.barcode : null;
        ProductDetailsFragment.newInstance(productId, barcode, ((TAppInvent) InventApp.app).demoMode, fields)
                .show(dialog.getChildFragmentManager(), "ProductDetailsFragment");
    }
}
