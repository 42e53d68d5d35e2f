/*
 * Shows a list of assortments in a dialog, optionally scoped to a parent assortment and with one
 * entry preselected through the arguments. onAttach takes the result listener from the parent
 * fragment, and onCreate reads the two optional ids. onCreateView inflates the layout, sets up the
 * list and the close button, and styles the window when the fragment is shown as a dialog.
 * onViewCreated then shows a wait dialog and starts a background thread that runs a
 * DeferredActionTask with this fragment and a progress handle.
 */
package pl.com.galnolix.android.inventapp.ui.assortment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;

import unnamed.Checks;
import unnamed.DeferredActionTask;
import unnamed.DocumentHandle;
import unnamed.InventApp;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.PriorityThread;
import unnamed.ProtoHelpers;
import unnamed.DialogResultListener;
import unnamed.ThrottledClickListener;
import unnamed.WaitDialog;

public class AssortmentsDialog extends DialogFragment {
    public DialogResultListener listener;
    /**
     * Null means the argument was absent, which keeps absence apart from every id, including 0.
     */
    public Integer parentAssortmentId = null;
    public Integer selectedAssortmentId = null;
    public ArrayList assortments = null;

    // elementy interfejsu graficznego
    public ImageButton closeButton;
    public TextView titleView;
    public RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting a null parent does not throw, so with no parent fragment listener simply
            // stays null. Only a parent of another type reaches the catch.
            listener = (DialogResultListener)getParentFragment();
        } catch (ClassCastException e) {
            if (getParentFragment() == null) {
                return;
            }
            Checks.report(getParentFragment().getClass().getSimpleName() + " must implement StandardDialogListener<>");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The containsKey check is needed because getInt returns 0 for a missing key, which
            // would otherwise look like a real id.
            if (getArguments().containsKey("selectedAssortmentId")) {
                selectedAssortmentId = getArguments().getInt("selectedAssortmentId");
            }
            if (getArguments().containsKey("parentAssortmentId")) {
                parentAssortmentId = getArguments().getInt("parentAssortmentId");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View documentView = inflater.inflate(R.layout.assortments_dialog, container, false);

        // znajdź elementy interfejsu graficznego
        titleView = documentView.findViewById(R.id.text_assortments_title);
        recyclerView = documentView.findViewById(R.id.assortment_list_box);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        closeButton = documentView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new ThrottledClickListener(1, this));

        Dialog dialog = getDialog();
        // The window exists only when the fragment is shown as a dialog, so an embedded fragment
        // skips this styling.
        if (dialog != null && dialog.getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, dialog.getWindow());
            // requestFeature has to run before the window receives its content view, which is why
            // it is called here, before the returned view is attached.
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(STYLE_NO_TITLE);
        }

        return documentView;

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The wait dialog is shown on the main thread before the worker starts, so it is visible
        // for the whole load. DocumentHandle passes it to the background task together with the
        // activity.
        WaitDialog progressDialog = new WaitDialog(requireActivity());
        progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.loading_document));
        progressDialog.show();
        DocumentHandle documentHandle = new DocumentHandle(progressDialog, requireActivity());
        documentHandle.setMessage(InventApp.app.getApplicationContext().getString(R.string.progress_loading_assortment));
        // The loading runs off the main thread, and this method returns right after starting the
        // thread.
        new PriorityThread(new DeferredActionTask(2, this, documentHandle)).start();
    }
}
