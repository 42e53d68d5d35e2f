/*
 * Shows directory choices as StyledLabel rows in a RecyclerView dialog. The constructor wraps the
 * labels in an ItemListAdapter and keeps the ResolverHelper. onCreateDialog attaches the adapter
 * and sends row taps to an ActionHandler with code 16 through ItemClickTouchListener; cancelling
 * goes to a ClickListener2 with code 1.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

import unnamed.ActionHandler;
import unnamed.ClickListener2;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.ItemClickTouchListener;
import unnamed.ItemListAdapter;
import unnamed.ResolverHelper;
import unnamed.StyledLabel;

/**
 * Dialog for selecting a directory
 */
public class ChooseDirectoryDialog extends DialogFragment {
    public RecyclerView recyclerView;
    /**
     * The adapter is built once in the constructor, so the rows stay fixed for the life of this
     * instance.
     */
    public final ItemListAdapter adapter;
    /**
     * The listener is null when the instance comes from the no-argument constructor.
     */
    public final ResolverHelper listener;

    public ChooseDirectoryDialog(final ResolverHelper listener, StyledLabel... directories) {
        adapter = new  ItemListAdapter(directories);
        this.listener = listener;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * listener and the directories are then missing and onCreate closes the dialog.
     */
    public ChooseDirectoryDialog() {
        // The null argument fills the ResolverHelper parameter, and the varargs part becomes an
        // empty array, so no rows exist.
        this(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            dismiss();
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view;
        AlertDialog.Builder builder;
        //
        view = requireActivity().getLayoutInflater().inflate(R.layout.directory_list_layout, null);
        builder = new AlertDialog.Builder(requireActivity());
        //
        builder.setTitle(R.string.selectDirectory);
        builder.setCancelable(true);
        // Cancelling with back or a touch outside goes to ClickListener2 with code 1, not just a
        // plain close.
        builder.setOnCancelListener(new ClickListener2(1, this));
        //
        recyclerView = view.findViewById(R.id.directory_list_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        //
        recyclerView.addOnItemTouchListener((new ItemClickTouchListener(getActivity(), recyclerView, new ActionHandler(16, this))));
        //
        builder.setView(view);
        //
        return builder.create();
    }
}
