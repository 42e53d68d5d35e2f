package unnamed;

import android.os.SystemClock;
import android.view.View;

import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductShopStockDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductStockDetailsDialog;

public final class ProductClickListener implements View.OnClickListener {
    public final int kind;
    public final ProductDetailsFragment fragment;
    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        switch(this.kind) {
        case 0:
            if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                return;
            } else {
                this.lastClickTime = SystemClock.elapsedRealtime();
                DialogNavigator.openDialog(this.fragment.getParentFragmentManager(), this.fragment.product.productId, this.fragment.viewModel);
                break;
            }
        case 1:
            if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                return;
            } else {
                this.lastClickTime = SystemClock.elapsedRealtime();
                (new ProductShopStockDialog(this.fragment.product)).y(this.fragment.getParentFragmentManager(), "ProductShopStockDialog");
                break;
            }
        default:
            if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                return;
            }

            this.lastClickTime = SystemClock.elapsedRealtime();
            StockViewModel stockViewModel = (StockViewModel)(new ViewStateHolder(this.fragment)).obtainViewModel(StockViewModel.class);
            Product product = this.fragment.product;
            stockViewModel.productSource.setProduct(product);
            stockViewModel.stockResult.observe(this.fragment, new ListenerAdapter(2, this.fragment));
            (new ProductStockDetailsDialog()).y(this.fragment.getChildFragmentManager(), "ProductStockDetailsDialog");
        }

    }

    public ProductClickListener(ProductDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.lastClickTime = 0L;
    }
}
