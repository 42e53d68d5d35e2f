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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;

import unnamed.Decimal;
import unnamed.MoneyConstants;
import unnamed.MultiTypeAdapter;
import unnamed.Product;
import unnamed.StockEntry;
import unnamed.ThrottledClickListener;

/**
 * Dialog listing stock entries for one product. The list starts empty and gets no summary until it
 * holds more than one entry.
 */
public class ProductShopStockDialog extends DialogFragment {

    // UI data
    public final Product productModel;
    public MultiTypeAdapter adapter;
    public AppCompatTextView summaryView;
    public AppCompatTextView emptyView;

    // Constructor
    public ProductShopStockDialog(final Product productModel) {
        this.productModel = productModel;
    }

    // The system re-creates the dialog through this constructor after a rotation or a restore; the
    // product is then missing and onCreate closes the dialog.
    public ProductShopStockDialog() {
        this(null);
    }

    // -------------------------------------------- life cycle callback methods

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            dismiss();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // externalId must be non-null. An empty id skips the click handler and shows the
        // empty-state text straight away. emptyView is already set, because onCreateDialog runs
        // before onStart.
        if (!this.productModel.externalId.isEmpty()) {
            new ThrottledClickListener(11, this).onClick(null);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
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
        final AppCompatButton actionButton = layout.findViewById(R.id.productActionButton);
        summaryView = layout.findViewById(R.id.orderSummaryValue);
        emptyView = layout.findViewById(R.id.orderBodyEmptyValue);
        // setup recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(layout.getContext(), RecyclerView.VERTICAL, false));
        // add divider
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // setup multi view adapter
        final List<StockEntry> data = Collections.emptyList();
        // The items start as an immutable empty list, so they must be replaced rather than
        // appended to. With no items, updateSummary below hides the summary.
        adapter = new MultiTypeAdapter(2);
        adapter.data = data;
        recyclerView.setAdapter(adapter);
        // setup OnClick listener
        actionButton.setOnClickListener(new ThrottledClickListener(11, this));
        // setup order summary
        updateSummary();
        // set dialog parameters
        builder.setCancelable(true);
        builder.setView(layout);
        // dialog result
        return builder.create();
    }

    // ------------------------------------------------------- helper methods

    public final void updateSummary() {
        // The total appears only for two or more entries. With none or one, the summary is made
        // INVISIBLE, so it still keeps its space in the layout.
        if (((List) adapter.data).size() > 1) {
            summaryView.setVisibility(View.VISIBLE);
            // requireActivity throws when the dialog is not attached, so this method may run only
            // while it is attached.
            final Context context = requireActivity();
            // sum stock amounts of all entries
            Decimal total = MoneyConstants.ZERO;
            for (StockEntry entry : (List<StockEntry>) adapter.data) {
                // The running total starts at MoneyConstants.ZERO and keeps the result of each add,
                // e.g. 1.5 + 2.25 gives 3.75 before formatting at scale 3.
                total = total.add2(entry.amount);
            }
            summaryView.setText(context.getString(R.string.details_order_body_summary, total.formatWithScale(3)));
        } else {
            summaryView.setVisibility(View.INVISIBLE);
        }
    }
}
