/*
 * Shows a product's stock in a dialog. onCreate takes the product from a StockViewModel scoped to
 * the parent fragment. onCreateDialog builds a list seeded with one StoreProductStock row for that
 * product, wires the action button and the summary line, and opens a ConfirmDialog before it
 * returns the dialog. updateSummary reads the adapter's data list, so it must run after
 * adapter.data is set. The product is read only once, in onCreate, so onCreateDialog depends on
 * StockViewModel.productData already holding a Product at that point.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.appcompat.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;

import unnamed.ConfirmDialog;
import unnamed.ImportLogger;
import unnamed.Decimal;
import unnamed.MoneyConstants;
import unnamed.MultiTypeAdapter;
import unnamed.Product;
import unnamed.StockViewModel;
import unnamed.StoreInfo;
import unnamed.StoreProductStock;
import unnamed.ThrottledClickListener;
import unnamed.ViewStateHolder;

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
        // requireParentFragment throws IllegalStateException when the dialog is not hosted by a
        // fragment, so this dialog has to be shown through a parent fragment's child fragment
        // manager to share that fragment's StockViewModel.
        stockViewModel = new ViewStateHolder(requireParentFragment()).obtainViewModel(StockViewModel.class);
        productModel = (Product) stockViewModel.productData.getValue();
    }

    @Override
    public final @NonNull
    Dialog onCreateDialog(final Bundle savedInstanceState) {
        // inflate layout
        final View layout = requireActivity().getLayoutInflater().inflate(R.layout.layout_storehistorydetails, null);
        // create result
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // handle UI
        final RecyclerView recyclerView = layout.findViewById(R.id.orderBodyRecyclerView);
        actionButton = layout.findViewById(R.id.productActionButton);
        summaryView = layout.findViewById(R.id.orderSummaryValue);
        final AppCompatTextView emptyView = layout.findViewById(R.id.orderBodyEmptyValue);
        // setup recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(layout.getContext(), RecyclerView.VERTICAL, false));
        // add divider
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // setup multi view adapter
        final List<StoreProductStock> data = new ArrayList<>(Collections.singletonList(new StoreProductStock(new StoreInfo(), productModel, productModel.stockAmount, null)));
        // The singleton row above is copied into an ArrayList, which makes the list mutable; the
        // row pairs an empty StoreInfo with the product and its stockAmount.
        adapter = new MultiTypeAdapter(3);
        adapter.data = data;
        recyclerView.setAdapter(adapter);
        // setup OnClick listener
        actionButton.setOnClickListener(new ThrottledClickListener(12, this));
        // setup order summary
        updateSummary();
        // set dialog parameters
        builder.setCancelable(true);
        builder.setView(layout);
        // start task with the given message
        final FragmentActivity activity = getActivity();
        // emptyView is a local variable, so this callback is the only place that receives it.
        final ImportLogger callback = new ImportLogger(this, emptyView, 27, false);
        final Integer messageId = R.string.message_process_has_been_run;
        // The confirmation is shown while the stock dialog is still being built, before
        // builder.create returns.
        new ConfirmDialog(activity, callback, messageId).show();
        // dialog result
        return builder.create();
    }

    // ------------------------------------------------------- helper methods

    public final void updateSummary() {
        // The summary needs more than one row; with the single seeded row the size is 1, so the
        // summary stays hidden.
        if (((List) adapter.data).size() > 1) {
            summaryView.setVisibility(View.VISIBLE);
            final Context context = requireActivity();
            // sum stock amounts of all entries
            Decimal total = MoneyConstants.ZERO;
            for (StoreProductStock stock : (List<StoreProductStock>) adapter.data) {
                // The result of add2 is reassigned on each pass; for example, quantities 2 and 0.5
                // give 2.5, which is then formatted at scale 3.
                total = total.add2(stock.quantity);
            }
            summaryView.setText(context.getString(R.string.details_order_body_summary, total.formatWithScale(3)));
        } else {
            summaryView.setVisibility(View.INVISIBLE);
        }
    }

}
