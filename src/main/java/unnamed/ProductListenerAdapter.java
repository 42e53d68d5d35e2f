package unnamed;

import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;

/**
 * Result of the "enter code" dialog of the product list: a code is handed to the editor like a
 * scanned one (as DocumentItemCallback does for the item list); cancelling or an empty code only
 * closes the dialog. Either way the search is no longer active.
 */
public final class ProductListenerAdapter implements DialogResultListener {
    public final int kind;
    public final ProductListClickListener owner;

    public ProductListenerAdapter(int kind, ProductListClickListener owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void setValue(DialogFragment fragment, Object value) {
        ProductListFragment listFragment = owner.fragment;
        DocumentViewModel viewModel = listFragment.productViewModel;
        viewModel.searchActive = false;
        String code = (String) value;
        if (code != null && !code.isEmpty()) {
            ActivityActionCallback callback = new ActivityActionCallback(2, fragment);
            viewModel.statusLiveData.postValue(new PendingAction(callback, code));
            return;
        }
        fragment.dismiss();
    }

    @Override
    public void setTextValue(DialogFragment fragment, String text) {
        owner.fragment.productViewModel.searchActive = false;
        fragment.dismiss();
    }
}
