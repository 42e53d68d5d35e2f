/*
 * Lets the user pick one ChoiceItem from a list shown in an AlertDialog. newInstance packs the
 * title, the cancel-button flag and the items into the arguments, and onCreate unpacks them into
 * fields and an adapter. onCreateDialog builds the view. A tap on a row passes the row view, its
 * position, the item and this fragment's tag to the parent fragment's ItemEventListener, then
 * closes the dialog. The tag lets one parent tell apart several of these dialogs.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;

import unnamed.ItemClickListener;
import unnamed.Checks;
import unnamed.ChoiceItem;
import unnamed.ClickListener;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import unnamed.ItemEventListener;
import unnamed.ItemListAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.ProtoHelpers;
import unnamed.UiHelpers;

/**
 * Dialog wyboru elementu z listy elementów z ikonami.
 */
public class ChooseIconElementDialog extends DialogFragment {
    /**
     * Null when the arguments hold no elements. The row callback checks for this before reading
     * items.
     */
    public ItemListAdapter adapter;
    public int titleResId;
    public boolean showCancelButton;
    /**
     * Taken from the parent fragment in onAttach, and null when there is no parent fragment.
     */
    public ItemEventListener listener;

    public ChooseIconElementDialog() {
    }

    /**
     * Everything is stored in the arguments so that the framework can recreate the dialog with the
     * no-argument constructor, for example after a rotation.
     */
    public static ChooseIconElementDialog newInstance(int titleResId, boolean showCancelButton, ChoiceItem... elements) {
        ChooseIconElementDialog dialog = new ChooseIconElementDialog();
        Bundle args = new Bundle();
        args.putInt("titleResId", titleResId);
        args.putBoolean("isCancelBtn", showCancelButton);
        // Passing no elements gives an empty array and therefore an empty list.
        args.putParcelableArray("elements", elements);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only a parent fragment of another type throws here. A dialog hosted directly by an
            // activity gets a null listener, and a tap then only closes it.
            this.listener = (ItemEventListener)this.getParentFragment();
        } catch (ClassCastException e) {
            // The report names the host context's class, not the parent fragment's class.
            Checks.report(context.getClass().getSimpleName() + " must implement IDialogSelectionObjectListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            ChoiceItem[] elements = UiHelpers.parcelableArray(this.getArguments(), "elements", ChoiceItem[].class);
            if (elements != null) {
                this.adapter = new ItemListAdapter(elements);
            }

            // Missing keys read as 0 and false, so without arguments the top bar is hidden.
            this.titleResId = this.getArguments().getInt("titleResId");
            this.showCancelButton = this.getArguments().getBoolean("isCancelBtn");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, dialog.getWindow());
            Objects.requireNonNull(this.getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }

        // The no-argument Fragment base returns null here, so the dialog keeps the view that
        // onCreateDialog set. This method only styles the window.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = this.requireActivity().getLayoutInflater().inflate(R.layout.dialog_rv_with_top_bar, null);
        Context context = this.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView appView = view.findViewById(R.id.top_bar_title);
        RelativeLayout topBar = view.findViewById(R.id.top_bar);
        MaterialButton okBtn = view.findViewById(R.id.btn_ok);
        RecyclerView elementList = view.findViewById(R.id.modal_list_box);
        appView.setText(this.titleResId);
        // Without the cancel button the whole top bar, title included, is hidden, and the list
        // draws rounded corners in its place.
        if (!this.showCancelButton) {
            topBar.setVisibility(View.GONE);
            elementList.setBackground(InventApp.app.getApplicationContext().getDrawable(R.drawable.rv_rounded_corners_shape));
        } else {
            // The OK button is wired only when the top bar is visible.
            okBtn.setOnClickListener(new ClickListener(4, this));
        }

        Context appCompatActivity = this.getActivity();
        elementList.setLayoutManager(new LinearLayoutManager(appCompatActivity));
        elementList.setItemAnimator(new DefaultItemAnimator());
        elementList.setAdapter(this.adapter);
        appCompatActivity = this.getActivity();
        // A tapped row goes to the listener with the dialog's tag, then the dialog closes.
        ItemClickListener clickCallback = new ItemClickListener() {
            @Override
            public void onItemClick(View rowView, int position) {
                // Rejects negative positions, positions past the end of the list and the case with
                // no adapter, so items.get cannot go out of range.
                if (position < 0 || adapter == null || position >= adapter.items.size()) {
                    return;
                }
                if (listener != null) {
                    listener.onItemEvent(rowView, position, adapter.items.get(position), getTag());
                }
                // The dialog closes even when there is no listener to receive the choice.
                dismiss();
            }

            @Override
            public void onItemLongClick(View rowView, int position) {
            }
        };
        elementList.addOnItemTouchListener(new ItemClickTouchListener(appCompatActivity, elementList, clickCallback));
        builder.setView(view);
        return builder.create();
    }
}
