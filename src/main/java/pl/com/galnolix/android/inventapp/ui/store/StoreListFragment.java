/*
 * Lists stores in a RecyclerView, using a compact or a full layout. onViewCreated opens a
 * ConfirmDialog with the loading-stores message, wired through an AppBridge around this fragment.
 * onStart reads all stores from the app database. When there are none and no notifier dialog is
 * up, it offers data import through an options dialog. A database error shows error details
 * instead and skips the empty check.
 */
package pl.com.galnolix.android.inventapp.ui.store;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.AppBridge;
import unnamed.ClickListener2;
import unnamed.ConfirmDialog;
import unnamed.DataException2;
import unnamed.ErrorWindowHelper;
import unnamed.InventApp;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.ResultListener;
import unnamed.SelectionClickListener;
import unnamed.NamedElementList;
import unnamed.StoreListener;
import unnamed.WindowUtils;
import pl.com.galnolix.android.inventapp.R;

public class StoreListFragment extends Fragment {
    /**
     * Read only in onCreateView, where it chooses between the two layouts.
     */
    public boolean compactLayout = false;
    /** Told the picked store through onResult; null when the list turns out empty. */
    public ResultListener listener;
    /** Set when the list is the first screen after login. */
    public boolean isRootScreen = false;
    /** Used instead of listener by the settings screens. */
    public StoreListener storeListener;
    public boolean selectMode = false;
    /** Id of the first store loaded, -1 while none is known. */
    public int lastStoreId = -1;
    public RecyclerView recyclerView;
    /**
     * RecyclerView.NO_POSITION marks that no row is selected.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView;
        // compactLayout must be set before the view is created. Both layouts have to contain the
        // list with id R.id.list_stores, since it is cast to RecyclerView below.
        if (compactLayout) {
            fragmentView = inflater.inflate(R.layout.fragment_store_list_compact, container, false);
        } else {
            fragmentView = inflater.inflate(R.layout.fragment_store_list, container, false);
        }

        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list_stores);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        NamedElementList stores = null;
        try {
            // The cast assumes the application object is a TAppInvent.
            stores = ((TAppInvent) InventApp.app).database.getAllStores();
        } catch (DataException2 e) {
            // The error is shown only if the activity can still display windows, and in either
            // case onStart stops here.
            if (WindowUtils.isActivityUsable(getActivity()))
                TAppInvent.notifier.showErrorDetails(getActivity(),
                        getString(R.string.title_store_read_error), getString(R.string.error_load_store_list), e);
            return;
        }

        ErrorWindowHelper notifier = TAppInvent.notifier;
        // Checked so that the no-stores prompt does not open over a notifier dialog that is
        // already showing.
        Dialog dlg = notifier.dialog;
        Objects.requireNonNull(stores);
        final String message = getString(R.string.msg_no_stores_import_data);
        // The list's delegate is treated as an ArrayList. With zero stores and no notifier dialog
        // open, the prompt appears; with zero stores while another notifier dialog shows, nothing
        // happens.
        if (((ArrayList) stores.delegate).isEmpty() && (dlg == null || !dlg.isShowing())) {
            if (WindowUtils.isActivityUsable(getActivity())) {
                // Both listeners are built with this fragment, so the user's answer to the prompt
                // can act on it.
                notifier.showOptionsDialog(getActivity(), getString(R.string.title_no_stores), message, R.drawable.ic_dialog_question, true,
                        new ClickListener2(4, this), new SelectionClickListener(4, this));
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Runs every time the view is created, so the loading-stores progress text is shown again
        // whenever the fragment's view comes back.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new AppBridge(this), R.string.progress_loading_stores);
        confirmDialog.show();
    }
}
