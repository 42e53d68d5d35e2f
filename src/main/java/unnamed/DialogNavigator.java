package unnamed;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;
import pl.com.galnolix.android.inventapp.R;

/**
 * Label printing of one product from its card: the product is offered in the label list dialog
 * (one label), and the chosen labels come back to the activity through the view model as a label
 * print request (mode 3), as for the labels of a document.
 */
public final class DialogNavigator {
    private DialogNavigator() {
    }

    public static void openDialog(FragmentManager fragmentManager, Integer productId, ListViewModel viewModel) {
        Product product;
        try {
            product = ((TAppInvent) InventApp.app).database.getProductById(productId);
        } catch (DataException2 e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            return;
        }
        if (product == null) {
            return;
        }
        viewModel.pendingRequest = new DocumentAction(null, 3, null, null);
        ArrayList labels = new ArrayList();
        labels.add(new ParcelableLabel(product, new Decimal(1)));
        ProductListSimpleDialog.newInstance(labels, true, R.string.title_label_printing).show(fragmentManager, "ProductListSimpleDialog");
    }
}
