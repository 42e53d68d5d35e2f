package pl.com.galnolix.android.inventapp.ui.customer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;

import unnamed.AlertParams;
import unnamed.CustomerReceivableViewModel;
import unnamed.DialogBuilder;
import unnamed.DividerItemDecoration2;
import unnamed.ItemAnimator;
import unnamed.MultiTypeAdapter;
import unnamed.ViewStateHolder;

/**
 * Lists the receivables from the parent fragment's CustomerReceivableViewModel, so it must be
 * shown as a child fragment.
 */
public class CustomerReceivableDialog extends InventDialogFragment {

    public List receivables;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewStateHolder viewStateHolder = new ViewStateHolder(requireParentFragment());
        final CustomerReceivableViewModel viewModel = (CustomerReceivableViewModel) viewStateHolder.obtainViewModel(CustomerReceivableViewModel.class);

        // The list is read once, at creation.
        receivables = (List) viewModel.receivables.d();
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (mDialog != null && mDialog.getWindow() != null) {
            // MATCH_PARENT width and WRAP_CONTENT height: full width, with the height following
            // the content.
            mDialog.getWindow().setLayout(-1, -2);
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View view = requireActivity().getLayoutInflater().inflate(
                2131558500, null);
        final FragmentActivity activity = requireActivity();
        final DialogBuilder builder = new DialogBuilder(activity);
        final AlertParams params = (AlertParams) builder.params;
        params.view = view;
        params.cancelable = true;

        final RecyclerView receivablesList = view.findViewById(R.id.receivables_list);
        receivablesList.setLayoutManager(new LinearLayoutManager(1));
        receivablesList.setItemAnimator(new ItemAnimator());
        receivablesList.i(new DividerItemDecoration2(receivablesList.getContext()));
        MultiTypeAdapter adapter = new MultiTypeAdapter(1, receivables);
        receivablesList.setAdapter(adapter);

        // With no items, the list is hidden and the empty-state message is shown in its place.
        if (((List) adapter.items).size() == 0) {
            final View emptyView = view.findViewById(R.id.empty_view_message);
            emptyView.setVisibility(View.VISIBLE);
            receivablesList.setVisibility(View.GONE);
        }

        return builder.create();
    }
}
