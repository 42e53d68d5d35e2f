/*
 * Shows a single-choice list in a dialog and reports touches to the parent fragment through its
 * ItemEventListener. onCreate turns the arguments into state: the title id, whether the cancel
 * panel is shown, the optional preselected position, and a RadioItem array that becomes the
 * SelectionListAdapter. onCreateDialog inflates the layout, applies those values and attaches the
 * adapter and an ItemClickTouchListener to a vertical RecyclerView. onCreateView makes the dialog
 * window transparent and untitled.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;


import pl.com.galnolix.android.inventapp.R;

import unnamed.EmptyCancelListener;
import unnamed.Checks;
import unnamed.ClickListener;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import unnamed.ItemEventListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.RadioItem;
import unnamed.SelectionListAdapter;
import unnamed.ViewStateHolder;
import unnamed.UiHelpers;

/**
 * Wykorzystuje recycle view do wyboru 1 pozycji.
 */
public class ChooseElementDialog extends DialogFragment
{

    /** Komponent odbierający akcje */
    public ItemEventListener listener;
    /** Adapter listy elementów */
    public SelectionListAdapter adapter;
    /** Zaznaczony element */
    public Integer selectedItem = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A missing parent fragment casts to null without an exception, which leaves listener
            // null. Only a parent of another type reaches the error report.
            listener = (ItemEventListener) getParentFragment();
        } catch (ClassCastException e) {
            Checks.reportError(context.getClass().getSimpleName() + " must implement IDialogSelectionObjectListener");
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ( getArguments() != null ) {
            titleResId = getArguments().getInt("titleResId");
            cancelButtonVisible = getArguments().getBoolean("isCancelBtn");
            // containsKey is needed because getInt returns 0 for a missing key, which would
            // preselect position 0 instead of leaving selectedItem null.
            if ( getArguments().containsKey("selectedItem") ) {
                selectedItem = getArguments().getInt("selectedItem");
            }

            // Without an elements array the adapter stays null, so the RecyclerView later gets a
            // null adapter and shows no rows.
            final RadioItem[] radioItems = UiHelpers.parcelableArray(getArguments(), "elements", RadioItem[].class);
            if (radioItems != null) {
                adapter = new SelectionListAdapter(selectedItem, radioItems);
            }
        }
    }

    @Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Window styling runs before super.onCreateView, because requestFeature must be called
		// before the window's content is set.
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow()
			 .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Read from the titleResId argument and passed to setText as a string resource id, so it must
     * name a real string.
     */
    public int titleResId;
    /** Czy ma być wyświetlony przycisk anuluj */
    public boolean cancelButtonVisible;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.fragment_selection_list, null);

        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnCancelListener(new EmptyCancelListener());

        TextView tvTitle = layout.findViewById(R.id.szNazwa);
        RelativeLayout panel = layout.findViewById( R.id.panel );
        MaterialButton szRezygnuj = layout.findViewById(R.id.btnCancel);
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);

        tvTitle.setText(titleResId);

        // Without a cancel button, the whole bottom panel is hidden and the list takes the
        // rounded-bottom background in its place.
        if ( ! cancelButtonVisible ) {
            panel.setVisibility(View.GONE);
            recyclerView.setBackground(InventApp.app
                    .getApplicationContext()
                    .getDrawable(R.drawable.rectangle_round_bottom));
        } else {
            szRezygnuj.setOnClickListener(new ClickListener(3, this));
        }

        FragmentActivity activity2 = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        FragmentActivity activity3 = getActivity();
        // Row touches go through ItemClickTouchListener, which is given the RecyclerView and a
        // ViewStateHolder built from 16 and this dialog.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(activity3, recyclerView, new ViewStateHolder(16, this)));

        builder.setView(layout);

        AlertDialog alertDialog = builder.create();

        return alertDialog;
    }
}
