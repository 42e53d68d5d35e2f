package unnamed;

import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;

/**
 * Background reads of DialogDocumentFilter for the filters stored with the document list: kind 0
 * the name of the filter product (Document.List.Fragment.Filters.ProductId), kind 1 the name of the
 * filter customer. The name is shown in the dialog on the UI thread; a failed read is logged.
 */
public final class DialogRunnable implements Runnable {
    public final DialogDocumentFilter dialog;
    public final int kind;

    public DialogRunnable(DialogDocumentFilter dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            PosRepository database = ((TAppInvent) InventApp.app).database;
            if (kind == 0) {
                int productId = dialog.documentListFragment.prefs.getInt("Document.List.Fragment.Filters.ProductId", -1);
                Product product = database.findProduct(productId);
                if (product != null && dialog.isAdded()) {
                    dialog.requireActivity().runOnUiThread(() -> dialog.productNameText.setText(product.name));
                }
            } else {
                Customer customer = database.getCustomer(dialog.documentListFragment.getCustomerId());
                if (customer != null && dialog.isAdded()) {
                    dialog.requireActivity().runOnUiThread(() -> dialog.sourceText.setText(customer.name));
                }
            }
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }
    }
}
