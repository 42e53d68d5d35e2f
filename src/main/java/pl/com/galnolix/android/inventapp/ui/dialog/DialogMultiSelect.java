package pl.com.galnolix.android.inventapp.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;


import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;

import unnamed.ItemListAdapter;
import unnamed.MultiSelectClickListener;
import unnamed.ParcelState;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.EmptyCancelListener;
import unnamed.Checks;
import unnamed.UiHelpers;

/**
 * A class for displaying a multi-select dialog fragment.
 *
 * This class extends the InventDialogFragment class and provides additional functionality for
 * displaying and handling a multi-select dialog.
 */

public class DialogMultiSelect extends InventDialogFragment {

    public ItemListAdapter adapter;

    public int titleResId;
    public int acceptButtonResId;

    /**
     * Taken from the parent fragment in onAttach. A parent of another type leaves it unset and
     * reports an error.
     */
    public ProductListFragment listener;
    /**
     * Stays false unless set from outside this class. While false, dismissing refreshes the parent
     * list.
     */
    public boolean selectionAccepted=false;

    /**
     * Called when the fragment is attached to its host activity or parent fragment.
     * It attaches the parent fragment as the listener.
     *
     * @param context The context of the activity or parent fragment to which the fragment is attached.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            listener = (ProductListFragment) getParentFragment();

        } catch (ClassCastException e) {
            Checks.reportError(context.getClass().getSimpleName() +
                    " must implement IDialogMultiSelectionListener");
        }
    }

    /**
     * Called when the fragment is being created.
     * It retrieves the state of the dialog and initializes the adapter accordingly.
     *
     * @param savedInstanceState The saved instance state of the fragment, if available.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument array is the initial list. A saved array from a recreated fragment replaces
        // it below.
        ParcelState[] states=null;
        if(getArguments()!=null) {
            states = UiHelpers.parcelableArray(getArguments(), "elements", ParcelState[].class);
            if(states!=null){
                adapter = new ItemListAdapter(states);
            }
            titleResId = getArguments().getInt("titleResId");
            acceptButtonResId = getArguments().getInt("btnAcceptResId");
        }
        //try to restore from state
        if (savedInstanceState != null) {
            // Saved state wins over the arguments, so selection changes made before recreation are
            // kept.
            states = UiHelpers.parcelableArray(savedInstanceState, "elements", ParcelState[].class);
        }
        // With neither source present the adapter stays null.
        if(states!=null){
            adapter = new ItemListAdapter(states);
        }
    }

    /**
     * Called when the dialog is dismissed.
     * It refreshes the product list if the selection was not accepted.
     *
     * @param dialogInterface The dialog interface.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Dismissing without accepting refreshes the parent list. This runs after the base dismiss
        // handling.
        if(!selectionAccepted) {
            listener.refresh();
        }
    }

    /**
     * Saves the dialog state to the saved instance state bundle.
     * It saves the item list array to the saved instance state bundle.
     *
     * @param savedInstanceState The saved instance state bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the adapter's current items under the same key that onCreate restores from.
        savedInstanceState.putParcelableArray("elements", (ParcelState[]) adapter.items.
                toArray(new ParcelState[0]));
    }

    /**
     * Creates a custom dialog with a list of options and allows multiple selection.
     *
     * @param savedInstanceState The saved instance state of the dialog.
     * @return The created dialog.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        View customView = inflater.inflate(R.layout.dialog_multi_select, null);

        Activity activity = getActivity();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setOnCancelListener(new EmptyCancelListener());

        TextView title = customView.findViewById(R.id.title);
        RecyclerView listView = customView.findViewById(R.id.listView);
        MaterialButton btnNegative = customView.findViewById(R.id.btnNegative);
        MaterialButton btnPositive = customView.findViewById(R.id.button_multi_select_ok);

        // The ids are applied as string resources through setText(int).
        title.setText(titleResId);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()
                , LinearLayoutManager.VERTICAL
                , false));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);

        btnNegative.setOnClickListener(new MultiSelectClickListener(this));
        btnPositive.setText(acceptButtonResId);
        btnPositive.setOnClickListener(new MultiSelectClickListener(this, customView));

        dialogBuilder.setView(customView);
        return dialogBuilder.create();
    }
}
