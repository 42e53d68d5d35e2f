package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Stock of one product for the product card and its stock dialog: productData is the product
 * whose stock is shown, stockResult the stock read for it (StoreProductStock).
 */
public final class StockViewModel extends ViewModel {
    public final MutableLiveData productData = new MutableLiveData();
    public final MutableLiveData stockResult = new MutableLiveData();

    public final void setProduct(Product product) {
        productData.setValue(product);
    }
}
