/*
 * A Runnable that acts on a product list fragment by mode: mode 0 clears the search query, and any
 * other mode scrolls the list back to its first item.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;

public final class ProductListTask implements Runnable {
    public final int mode;
    public final ProductListFragment fragment;

    public ProductListTask(ProductListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        ProductListFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                fragment.updateQuery("");
                return;
            default:
                // Scroll a non-empty list back to its first item.
                if (fragment.recyclerView != null && fragment.adapter != null && fragment.adapter.getItemCount() != 0 && !fragment.recyclerView.isComputingLayout()) {
                    RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
                    // A LinearLayoutManager is scrolled directly; any other manager is reached
                    // through the RecyclerView.
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPosition(0);
                    } else {
                        fragment.recyclerView.scrollToPosition(0);
                    }
                    // A new layout pass is requested so the changed position is applied.
                    fragment.recyclerView.requestLayout();
                    return;
                }
                return;
        }
    }
}
