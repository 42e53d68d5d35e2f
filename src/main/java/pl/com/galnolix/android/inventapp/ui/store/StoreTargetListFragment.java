/*
 * Shows the stores a document can target, in a RecyclerView with vertical dividers. onViewCreated
 * reads the document type from the arguments and opens a ConfirmDialog with the loading-stores
 * message through a ServiceWrapper. onStart picks where the stores come from. When the app
 * requires user assignment, it loads the stores for the operator of currentDocument, falling back
 * to the current user; otherwise it takes every store in the database. An empty result prompts for
 * data import, while a null one ends onStart silently.
 */
package pl.com.galnolix.android.inventapp.ui.store;

import androidx.recyclerview.widget.DividerItemDecoration;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ClickListener2;
import unnamed.ConfirmDialog;
import unnamed.DataException2;
import unnamed.DocumentType;
import unnamed.ErrorWindowHelper;
import unnamed.InventApp;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.Operator;
import unnamed.SelectionClickListener;
import unnamed.ServiceWrapper;
import pl.com.galnolix.android.inventapp.R;

public class StoreTargetListFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Set from the docType argument in onViewCreated, and stays null when there are no arguments.
     */
    public DocumentType docType;
    /**
     * Can be set before the fragment starts. When it is null and assignment is required, onStart
     * fills it with the logged-in user.
     */
    public Operator currentDocument;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_store_target_list, container, false);

        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list_stores);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        List stores = null;
        try {
            if (((TAppInvent) InventApp.app).isUserAssignmentRequired()) {
                if (null == currentDocument) {
                    // The field keeps this value, so later starts reuse the same operator.
                    currentDocument = ((TAppInvent) InventApp.app).currentUser;
                }

                // With neither a document nor a current user, stores stays null and onStart
                // returns before any prompt.
                if (currentDocument != null) {
                    stores = ((TAppInvent) InventApp.app).loadStores(currentDocument.operatorId);
                }
            } else {
                // Here the delegate of the database list is taken as an ArrayList.
                stores = (ArrayList) ((TAppInvent) InventApp.app).database.getAllStores().delegate;
            }
        } catch (DataException2 e) {
            // An exception leaves stores unassigned, so after the error details are shown the null
            // check below ends onStart.
            TAppInvent.notifier.showErrorDetails(getActivity(),
                    getString(R.string.title_store_read_error),
                    getString(R.string.error_load_store_list), e);
        }

        ErrorWindowHelper notifier = TAppInvent.notifier;
        Dialog dlg = notifier.dialog;
        if (stores == null) {
            return;
        }
        final String message = getString(R.string.msg_no_stores_import_data);
        // An empty list opens the import prompt only when no notifier dialog is showing.
        if (stores.isEmpty() && (dlg == null || !dlg.isShowing()))
            notifier.showOptionsDialog(getActivity(),
                    getString(R.string.title_no_stores), message, R.drawable.ic_dialog_question, true,
                    new ClickListener2(5, this), new SelectionClickListener(5, this));
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so fromValue is then called with 0.
            docType = DocumentType.fromValue(bundle.getInt("docType"));
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(requireActivity(), new ServiceWrapper(26, this), R.string.progress_loading_stores);
        confirmDialog.show();
    }
}
