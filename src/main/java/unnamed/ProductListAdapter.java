package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Rows (ProductListRow) found by ProductListViewModel. Load-state listeners get a LoadingState when
 * a search starts and LoadStateNotLoading.complete once its rows are shown.
 */
public final class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.RowHolder> {
    public final Context context;
    public List rows = new ArrayList();
    public final CopyOnWriteArrayList<Invocable> listeners = new CopyOnWriteArrayList<>();

    public ProductListAdapter(Context context) {
        this.context = context;
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView codeView;
        public final TextView priceView;
        public final TextView stockView;

        public RowHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.product_row_name);
            codeView = itemView.findViewById(R.id.product_row_code);
            priceView = itemView.findViewById(R.id.product_row_price);
            stockView = itemView.findViewById(R.id.product_row_stock);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ProductListRow row = (ProductListRow) rows.get(position);
        holder.nameView.setText(row.name);
        holder.codeView.setText(row.barcode != null ? row.barcode : "");
        holder.priceView.setText(row.price != null ? row.price : "");
        holder.stockView.setText(row.stockAmount != null ? row.stockAmount : "");
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public long getItemId(int position) {
        return ((ProductListRow) rows.get(position)).productId;
    }

    /** Product id of the row, -1 when there is no row there. */
    public final long productIdAt(int position) {
        ProductListRow row = getRow(position);
        return row != null ? row.productId : -1L;
    }

    public final ProductListRow getRow(int position) {
        return position >= 0 && position < rows.size() ? (ProductListRow) rows.get(position) : null;
    }

    /** Adds a load-state listener. */
    public final void addListener(Invocable listener) {
        listeners.add(listener);
    }

    public final void submitList(List newRows) {
        rows = newRows != null ? newRows : new ArrayList();
        notifyDataSetChanged();
    }

    public final void dispatchLoadState(BaseFlag state) {
        for (Invocable listener : listeners) {
            listener.invoke(state);
        }
    }

    /**
     * Loads the whole product (with the details the list rows lack) by its id; runs on a worker
     * thread. A product that cannot be read gives null.
     */
    public static Product findItem(int productId) {
        try {
            return ((TAppInvent) InventApp.app).database.getProductById(productId);
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Shows the view model's rows in the list for as long as owner lives: the empty view stands in
     * for an empty list, and loading goes to the load-state listeners and to stateHolder.
     */
    public static void bindLifecycle(LifecycleOwner owner, ProductListViewModel viewModel, final ProductListAdapter adapter,
                                     final View emptyView, final RecyclerView recyclerView, final ViewDataHolder stateHolder) {
        viewModel.loading.observe(owner, new Observer() {
            @Override
            public void onChanged(Object value) {
                boolean loading = Boolean.TRUE.equals(value);
                if (stateHolder != null) {
                    stateHolder.setLoading(loading);
                }
                if (loading) {
                    adapter.dispatchLoadState(LoadingState.NOT_END_REACHED);
                }
            }
        });
        viewModel.items.observe(owner, new Observer() {
            @Override
            public void onChanged(Object value) {
                adapter.submitList((List) value);
                boolean empty = adapter.getItemCount() == 0;
                if (emptyView != null) {
                    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                }
                recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                adapter.dispatchLoadState(LoadStateNotLoading.complete);
            }
        });
    }
}
