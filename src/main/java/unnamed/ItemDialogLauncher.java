package unnamed;

import androidx.fragment.app.FragmentManager;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;

/** Opens the product card of a document line's product over the item dialog, sharing its view model. */
public final class ItemDialogLauncher {
    private ItemDialogLauncher() {
    }

    public static void show(FragmentManager fragmentManager, int productId, ListViewModel viewModel) {
        ProductDetailsFragment fragment = ProductDetailsFragment.newInstance(productId, "", ((TAppInvent) InventApp.app).demoMode, null);
        fragment.viewModel = viewModel;
        fragment.show(fragmentManager, "ProductDetailsFragment");
    }
}
