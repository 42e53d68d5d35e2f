package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;

/**
 * Actions of the product list: kind 0 is its search text listener; kinds 1 to 3 handle a tap on a
 * row (1 in the document editor, 2 and 3 in the price checker) by loading the product on the
 * list's worker thread (ProductListRunnable kinds 3 to 5).
 */
public final class ProductListActions implements SearchView.OnQueryTextListener, ItemClickListener {
    public final ProductListFragment fragment;
    public final int kind;
    public long lastClickTime = 0L;

    public ProductListActions(ProductListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.updateQuery(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.updateQuery(newText);
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!ProductListFragment.isClickAllowed(fragment, lastClickTime)) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        ProductListRow row = fragment.adapter.getRow(position);
        if (row == null) {
            return;
        }
        fragment.backgroundExecutor.execute(new ProductListRunnable(this, row.productId, kind + 2));
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
