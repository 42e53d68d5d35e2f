package unnamed;

import androidx.lifecycle.Observer;

import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;

/**
 * Keeps the product list in step with the document being edited (its price list follows the
 * document type) and tells the list when its rows are loading.
 */
public final class ProductListObserver implements Observer, ViewDataHolder {
    public final ProductListFragment fragment;

    public ProductListObserver(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof Document) {
            fragment.defaultPriceList = ((Document) value).documentType;
            fragment.priceListEmpty = DocumentUtils.shouldUpdatePosition(fragment.defaultPriceList);
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        fragment.refreshing = loading;
    }
}
