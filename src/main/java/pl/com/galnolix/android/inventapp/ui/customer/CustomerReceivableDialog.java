/*
 * Dialog that shows a snapshot of the receivables as a vertical list. The snapshot is read once in
 * onCreate, and onCreateDialog then builds an AlertDialog around a RecyclerView with dividers and
 * a MultiTypeAdapter of view type 1. When the adapter holds no items, the empty-view message
 * replaces the list. onStart stretches the shown dialog to full width.
 */
package pl.com.galnolix.android.inventapp.ui.customer;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;

import unnamed.CustomerViewModel;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.MultiTypeAdapter;
import unnamed.ViewStateHolder;

/**
 * Lists the receivables from the parent fragment's CustomerViewModel, so it must be
 * shown as a child fragment.
 */
public class CustomerReceivableDialog extends InventDialogFragment {

    /**
     * Read once in onCreate, so receivables that change later are not picked up by an open dialog.
     */
    public List receivables;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewStateHolder viewStateHolder = new ViewStateHolder(requireParentFragment());
        final CustomerViewModel viewModel = viewStateHolder.obtainViewModel(CustomerViewModel.class);

        receivables = (List) viewModel.receivables.getValue();
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. They are applied after super.onStart,
            // where DialogFragment shows the dialog.
            getDialog().getWindow().setLayout(-1, -2);
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View view = requireActivity().getLayoutInflater().inflate(
                R.layout.dialog_customer_receivables, null);
        final FragmentActivity activity = requireActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(true);

        final RecyclerView receivablesList = view.findViewById(R.id.receivables_list);
        receivablesList.setLayoutManager(new LinearLayoutManager(receivablesList.getContext()));
        receivablesList.setItemAnimator(new DefaultItemAnimator());
        receivablesList.addItemDecoration(new DividerItemDecoration(receivablesList.getContext(), DividerItemDecoration.VERTICAL));
        // View type 1 selects this adapter's layout for the rows.
        MultiTypeAdapter adapter = new MultiTypeAdapter(1, receivables);
        receivablesList.setAdapter(adapter);

        // The check reads the adapter's own data rather than the field. Zero items hides the list
        // and shows the message instead.
        if (((List) adapter.data).size() == 0) {
            final View emptyView = view.findViewById(R.id.empty_view_message);
            emptyView.setVisibility(View.VISIBLE);
            receivablesList.setVisibility(View.GONE);
        }

        return builder.create();
    }
}
