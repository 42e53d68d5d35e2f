/*
 * Shows a list of stores in a dialog with an empty-state text and an optional hint. The callback,
 * search text and document come in through the constructors. onCreateView inflates the list, sets
 * the hint when showHint is true, and drops the window title. onViewCreated then opens a
 * ConfirmDialog with the loading-stores message and hands it a SerialCipher built with this
 * dialog.
 */
package pl.com.galnolix.android.inventapp.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ConfirmDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.Operator;
import unnamed.ProtoHelpers;
import unnamed.SerialCipher;
import unnamed.ResultListener;
import pl.com.galnolix.android.inventapp.R;

public class StoresDialog extends DialogFragment {
    public RecyclerView recyclerView;
    /**
     * Looked up in onCreateView; this class itself neither shows nor hides it.
     */
    public TextView emptyView;
    /** Told the picked store through onResult. */
    public ResultListener callback;
    /** Whether closing the list without a store counts as a choice. */
    public boolean allowEmpty = false;
    /**
     * Read in onCreateView, so it has to be set before the dialog's view is created.
     */
    public boolean showHint = false;
    /**
     * Null unless the three-argument constructor is used.
     */
    public String searchText = null;
    public Operator document = null;

    /**
     * The fragment framework recreates instances through this public no-argument constructor.
     * callback, searchText and document are then left null.
     */
    public StoresDialog() {
    }

    public StoresDialog(ResultListener callback) {
        this.callback = callback;
    }

    public StoresDialog(ResultListener callback, String searchText, Operator document) {
        this.callback = callback;
        this.searchText = searchText;
        this.document = document;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.dialog_stores, container, false);

        emptyView = fragmentView.findViewById(R.id.text_stores_empty);
        recyclerView = fragmentView.findViewById(R.id.list_stores_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // When showHint is false, the hint view keeps its layout text.
        if (showHint)
            ((TextView) fragmentView.findViewById(R.id.text_stores_choose_hint)).setText(R.string.label_choose_your_store);

        // nadanie transparentności dla okna nad dialogiem
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Done before requestFeature, while the dialog window has no content yet.
            ProtoHelpers.setWindowBackgroundColor(0, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Runs every time the view is created, so reopening the dialog shows the loading message
        // again.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new SerialCipher(0, this), R.string.progress_loading_stores);
        confirmDialog.show();
    }
}
