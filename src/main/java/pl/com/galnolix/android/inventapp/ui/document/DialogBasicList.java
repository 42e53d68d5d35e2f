/*
 * Shows a dialog with a title and a selectable RecyclerView list of ListItem elements. newInstance
 * stores the title, the selected value, the dismiss flag and the elements in the fragment
 * arguments, and onCreate reads them back, so they survive re-creation. Taps on list rows go to an
 * ActionHandler of kind 23 bound to this dialog, and the parent fragment is taken as the
 * ItemEventListener.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;

import unnamed.ActionHandler;
import unnamed.Checks;
import unnamed.EmptyCancelListener;
import unnamed.ItemClickTouchListener;
import unnamed.ItemEventListener;
import unnamed.ListItem;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.SelectionListAdapter;
import unnamed.UiHelpers;

/**
 * Dialog pozwalający na wybór elementu z listy
 */

public class DialogBasicList extends InventDialogFragment {

    /**
     * Stays null when the arguments carry no elements; the list is then given no adapter and shows
     * no rows.
     */
    public SelectionListAdapter adapter;
    public ItemEventListener listener;
    /**
     * Read with Bundle.getInt, so it is 0 when the key is missing.
     */
    public int selectedValue;
    public int titleResId;
    public boolean dismissOnSelect;

    public DialogBasicList() {

    }

    // Tworzy egzemplarz
    public static DialogBasicList newInstance(int titleId, int selected,
        boolean dismissOnSelect, ListItem... elements) {
        // Values go into the arguments instead of fields, because only the arguments are restored
        // when the system re-creates the fragment.
        DialogBasicList fragment = new DialogBasicList();

        Bundle args = new Bundle();
        args.putInt("selectedValue", selected);
        args.putInt("titleResId", titleId);
        args.putBoolean("dismissOnSelect", dismissOnSelect);
        args.putParcelableArray("elements", elements);
        fragment.setArguments(args);

        return fragment;
    }

    // Gdy fragment jest dodawany do aktywności
    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A dialog shown without a parent fragment gets a null listener, since casting null
            // raises no exception; only a parent of the wrong type reaches the catch.
            listener = (ItemEventListener)getParentFragment();
        }
        catch (ClassCastException ex) {
            Checks.fail(context.getClass().getSimpleName() + " must " +
                "implement IDialogSelectionObjectListener");
        }
    }

    // Utworzenie dialogu
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            ListItem[] elements = UiHelpers.parcelableArray(getArguments(), "elements", ListItem[].class);
            if (elements != null) {
                adapter = new SelectionListAdapter(this, elements);
            }
            selectedValue = getArguments().getInt("selectedValue");
            titleResId = getArguments().getInt("titleResId");
            dismissOnSelect = getArguments().getBoolean("dismissOnSelect");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.basic_list, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setOnCancelListener(new EmptyCancelListener());
        TextView titleView = contentView.findViewById(R.id.title);
        RecyclerView listView = contentView.findViewById(R.id.list);
        // titleResId must name a string resource; the value 0 from missing arguments names none.
        titleView.setText(titleResId);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
        // Row touches are turned into item events by ItemClickTouchListener and passed to the
        // handler.
        listView.addOnItemTouchListener(new ItemClickTouchListener(
                getActivity(), listView, new ActionHandler(23, this)));
        builder.setView(contentView);
        return builder.create();
    }
}
