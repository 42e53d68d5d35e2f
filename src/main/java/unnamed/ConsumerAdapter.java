/*
 * Runs one of several callbacks against target, chosen by kind. Kind 0 formats a collection
 * element, kind 1 sets a loading flag on a ListFilterState, and kind 2 cancels a Job. Kind 3 and
 * any other kind update a product list dialog or fragment from a load state. target must have the
 * type its kind casts to, or invoke throws ClassCastException.
 */
package unnamed;

import kotlinx.coroutines.Job;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.ui.product.ProductListDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;

public final class ConsumerAdapter implements Invocable {
    public final int kind;

    public final Object target;

    public ConsumerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 2, so invoke cancels this job and returns UNIT whatever its argument.
     */
    public ConsumerAdapter(Job job, JobListener listener) {
        this.kind = 2;
        this.target = job;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                // Compared by reference, so a collection that contains itself prints a placeholder
                // instead of recursing.
                if (object == this.target) {
                    return "(this Collection)";
                }
                return String.valueOf(object);
            case 1:
                ((ListFilterState) this.target).loading = !(object instanceof LoadStateNotLoading);
                return null;
            case 2:
                ((Job) this.target).cancel(null);
                return CoroutineUtils.UNIT;
            case 3:
                BaseFlag state = (BaseFlag) object;
                ProductListDialog productListDialog = (ProductListDialog) this.target;
                boolean z = state instanceof LoadStateNotLoading;
                productListDialog.isLoading = state instanceof LoadingState;
                // The list is reset once per query change, and only after a finished load that has
                // items. An empty result leaves queryChanged set for the next load.
                if (z && productListDialog.queryChanged && productListDialog.adapter.getItemCount() > 0) {
                    productListDialog.queryChanged = false;
                    RecyclerView recyclerView = productListDialog.recyclerView;
                    if (!(recyclerView == null || productListDialog.adapter == null)) {
                        recyclerView.stopScroll();
                        productListDialog.recyclerView.post(new UiTaskRunnable2(6, productListDialog));
                    }
                    return null;
                }
                return null;
            default:
                BaseFlag state2 = (BaseFlag) object;
                ProductListFragment productListFragment = (ProductListFragment) this.target;
                boolean z2 = state2 instanceof LoadStateNotLoading;
                // Same handling as the dialog branch, but the flag set is refreshing and a
                // different task is posted.
                productListFragment.refreshing = state2 instanceof LoadingState;
                if (z2 && productListFragment.queryChanged && productListFragment.adapter.getItemCount() > 0) {
                    productListFragment.queryChanged = false;
                    RecyclerView recyclerView2 = productListFragment.recyclerView;
                    if (!(recyclerView2 == null || productListFragment.adapter == null)) {
                        recyclerView2.stopScroll();
                        productListFragment.recyclerView.post(new ProductListTask(productListFragment, 1));
                    }
                    return null;
                }
                return null;
        }
    }
}
