package pl.com.galnolix.android.inventapp.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;

import unnamed.AlertParams;
import unnamed.ConfirmDialog;
import unnamed.DialogBuilder;
import unnamed.DividerItemDecoration2;
import unnamed.ImportLogger;
import unnamed.Money;
import unnamed.MoneyFactory;
import unnamed.MultiTypeAdapter;
import unnamed.Product;
import unnamed.StockViewModel;
import unnamed.StoreInfo;
import unnamed.StoreProductStock;
import unnamed.ThrottledClickListener;
import unnamed.ViewStateHolder;

/**
 * Dialog showing stock for the product held in the parent fragment's StockViewModel. It asks for
 * confirmation of a process each time it is created.
 */
public class ProductStockDetailsDialog extends DialogFragment {

    // UI data
    public AppCompatButton actionButton = null;
    public MultiTypeAdapter adapter;
    public AppCompatTextView summaryView;

    // data
    public Product productModel;

    // view model
    public StockViewModel stockViewModel;

    // -------------------------------------------- life cycle callback methods

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireParentFragment throws unless this dialog is shown from inside a fragment. The
        // view model is shared with that parent.
        stockViewModel = (StockViewModel) (new ViewStateHolder(requireParentFragment()).obtainViewModel(StockViewModel.class));
        // The product is read once here and must be non-null by the time onCreateDialog reads its
        // stockAmount.
        productModel = (Product) stockViewModel.productData.getValue();
    }

    @Override
    public final @NonNull
    Dialog onCreateDialog(final Bundle savedInstanceState) {
        // inflate layout
        final View layout = requireActivity().getLayoutInflater().inflate(R.layout.layout_storehistorydetails, null);
        // create result
        final DialogBuilder builder = new DialogBuilder(requireActivity());
        // handle UI
        final RecyclerView recyclerView = layout.findViewById(R.id.orderBodyRecyclerView);
        actionButton = layout.findViewById(R.id.productActionButton);
        summaryView = layout.findViewById(R.id.orderSummaryValue);
        final AppCompatTextView emptyView = layout.findViewById(R.id.orderBodyEmptyValue);
        // setup recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(layout.getContext(), RecyclerView.VERTICAL, false));
        // add divider
        recyclerView.addItemDecoration(new DividerItemDecoration2(recyclerView.getContext()));
        // setup multi view adapter
        final List<StoreProductStock> data = Collections.singletonList(new StoreProductStock(new StoreInfo(), productModel, productModel.stockAmount, null));
        // Always exactly one row: an empty StoreInfo paired with the product's own stock amount.
        // So the summary below is never shown.
        adapter = new MultiTypeAdapter(3);
        adapter.items = data;
        recyclerView.setAdapter(adapter);
        // setup OnClick listener
        actionButton.setOnClickListener(new ThrottledClickListener(12, this));
        // setup order summary
        updateSummary();
        // set dialog parameters
        final AlertParams params = (AlertParams) builder.params;
        params.cancelable = true;
        params.view = layout;
        // start task with the given message
        final FragmentActivity activity = getActivity();
        // emptyView is handed only to this callback and is not kept in a field.
        final ImportLogger callback = new ImportLogger(this, emptyView, 27, false);
        final Integer messageId = R.string.message_process_has_been_run;
        // This runs on every dialog creation, including recreation after a configuration change,
        // so the confirmation can appear again.
        new ConfirmDialog(activity, callback, messageId).show();
        // dialog result
        return builder.build();
    }

    // ------------------------------------------------------- helper methods

    public final void updateSummary() {
        // Same rule as the shop stock dialog: a total only for two or more rows, otherwise
        // INVISIBLE.
        if (((List) adapter.items).size() > 1) {
            summaryView.setVisibility(View.VISIBLE);
            final Context context = requireActivity();
            // sum stock amounts of all entries
            Money total = MoneyFactory.ZERO;
            for (StoreProductStock stock : (List<StoreProductStock>) adapter.items) {
                total = total.add(stock.amount);
            }
            summaryView.setText(context.getString(R.string.details_order_body_summary, total.formatWithScale(3)));
        } else {
            summaryView.setVisibility(View.INVISIBLE);
        }
    }

}
