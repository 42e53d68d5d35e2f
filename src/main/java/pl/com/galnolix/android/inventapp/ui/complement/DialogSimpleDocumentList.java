/*
 * Presents documents passed in the arguments as a selectable list from which the user picks
 * documents to import. onAttach obtains a ListViewModel, and onCreate reads the documents, the
 * selection flag, the title and a filter key normalised to end in "/". onCreateDialog loads
 * receipt descriptions for the documents' ids from the database and builds a
 * SelectableItemAdapter. It wires the select-all, import, close, refresh and item-tap actions to
 * listeners that hold this fragment. importDocuments throttles repeated calls, shows a wait dialog
 * and runs the import on a separate PriorityThread.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;

import unnamed.DataException2;
import unnamed.DispatchRunnable4;
import unnamed.DocumentHandle;
import unnamed.SimpleDocumentListListener;
import unnamed.DocumentRecord;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import unnamed.ListViewModel;
import unnamed.PriorityThread;
import unnamed.WaitDialog;
import unnamed.SelectableItemAdapter;
import unnamed.ViewStateHolder;
import pl.com.galnolix.android.inventapp.R;

/**
 * Dialog okno wyboru dokumentu do importu
 * Zawiera listę documentów możliwy do wyboru
 */
public class DialogSimpleDocumentList extends InventDialogFragment {

    /**
     * A raw list of the parcelables from the arguments; onCreateDialog casts each element to
     * DocumentRecord, so every element must be one.
     */
    public ArrayList simpleDocuments = new ArrayList<>();
    public SelectableItemAdapter adapter;
    public int titleResId;
    public String filterKey;
    public boolean selectDocsEnabled;
    public RecyclerView documentList;
    public SwipeRefreshLayout refreshLayout;
    public ListViewModel viewModel;
    /**
     * Elapsed-realtime milliseconds of the last accepted import; starting at 0, the first call
     * passes unless the device booted less than a second ago.
     */
    public long lastImportTime = 0L;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Obtained in onAttach, so it exists before onCreate and onCreateDialog run.
        ViewStateHolder helperActivity = new ViewStateHolder(requireActivity());
        viewModel = helperActivity.obtainViewModel(ListViewModel.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            Parcelable[] simpleDocs = bundle.getParcelableArray("simpleDocuments");

            // A missing array keeps the empty list created by the field initialiser.
            if(simpleDocs != null) {
                simpleDocuments = new ArrayList<>(Arrays.asList(simpleDocs));
            }

            selectDocsEnabled = bundle.getBoolean("selectDocsEnable");
            titleResId = bundle.getInt("resIdTitle");

            filterKey = bundle.getString("filterKey");
            // Adds a trailing slash once, so "Compl" becomes "Compl/"; null and empty keys are
            // left as they are.
            if(filterKey != null && !filterKey.isEmpty()) {
                if(!filterKey.endsWith("/"))
                    filterKey += "/";
            }
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_simple_document_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        TextView titleText = view.findViewById(R.id.text_document_list_title);
        documentList = view.findViewById(R.id.list_simple_documents);
        refreshLayout = view.findViewById(R.id.swipe_document_list);
        LinearLayout controlLayout = view.findViewById(R.id.layout_document_list_controls);
        MaterialButton buttonOk = view.findViewById(R.id.button_document_list_select_all);
        MaterialButton buttonImport = view.findViewById(R.id.button_document_list_import);
        ImageButton buttonCancel = view.findViewById(R.id.button_document_list_close);

        // titleResId must name a string resource; it comes from the "resIdTitle" argument.
        titleText.setText(titleResId);

        buttonOk.setOnClickListener(new SimpleDocumentListListener(this, 2));

        buttonImport.setOnClickListener(new SimpleDocumentListListener(this, 1));

        buttonCancel.setOnClickListener(new SimpleDocumentListListener(this, 0));

        // Only ever switched to visible here; otherwise the controls keep the layout's visibility.
        if(selectDocsEnabled) {
            controlLayout.setVisibility(View.VISIBLE);
        }

        // The array is index-aligned with the list and holds document ids, not types; for example,
        // records (type 49, id 10) and (type 2, id 20) give {0, 20}.
        int[] docTypes = new int[simpleDocuments.size()];
        // documents of type 49 keep an empty entry
        for(int il = 0; il < simpleDocuments.size(); il++) {
            if(((DocumentRecord)simpleDocuments.get(il)).documentType != 49) {
                docTypes[il] = ((DocumentRecord)simpleDocuments.get(il)).documentId;
            }
        }

        HashMap orders = null;

        try {
            // The ids go to getReceiptDescriptions; on DataException2 the failure is logged and
            // orders stays null, and null is passed to the adapter.
            orders = ((TAppInvent) InventApp.app).database.getReceiptDescriptions(docTypes);
        }
        catch(DataException2 exc) {
            InventApp.logger.log(Level.WARNING, exc.getMessage(), exc);
        }

        // The adapter gets the normalised filter key and the selection flag read in onCreate.
        adapter = new SelectableItemAdapter(simpleDocuments, orders, selectDocsEnabled, filterKey);
        documentList.setAdapter(adapter);
        documentList.addItemDecoration(new DividerItemDecoration(documentList.getContext(), DividerItemDecoration.VERTICAL));
        // Pull-to-refresh uses action 0, the same action as the close button.
        refreshLayout.setOnRefreshListener(new SimpleDocumentListListener(this, 0));

        // Taps on list rows go through a ViewStateHolder with code 25 that refers back to this
        // fragment.
        documentList.addOnItemTouchListener(new ItemClickTouchListener(
                getContext(),
                documentList,
                new ViewStateHolder(25, this)));

        // the custom view is handed to the builder through its parameters
        builder.setView(view);
        builder.setCancelable(true);
        return builder.create();
    }

    public static void importDocuments(DialogSimpleDocumentList dialog, ArrayList<DocumentRecord> documents) {

        // elapsedRealtime counts from boot and ignores wall-clock changes, so the one-second
        // window holds even if the user changes the time.
        long now = SystemClock.elapsedRealtime();

        // ignore repeated requests within one second
        if(now - dialog.lastImportTime < 1000) {
            // For example, a last import at 5000 ms and a call at 5600 ms gives 600, below 1000,
            // so the call returns without effect.
            return;
        }
        else {
            dialog.lastImportTime = SystemClock.elapsedRealtime();
        }

        // The wait dialog is shown before the worker starts and is handed to it inside a
        // DocumentHandle together with the activity.
        WaitDialog progress = new WaitDialog(dialog.requireActivity());
        progress.setTitle(InventApp.app.getApplicationContext().getString(R.string.title_complement));

        progress.show();

        DocumentHandle data = new DocumentHandle(progress, dialog.getActivity());

        // The runnable receives this dialog, the handle, the chosen documents, code 11 and false.
        // The thread is named for logs and given priority 2, and importDocuments returns right
        // after starting it.
        PriorityThread importDocument = new PriorityThread(
                new DispatchRunnable4(dialog, data, documents, 11, false),
                "ChooseDocumentToImport.ImportDocument",
                2
        );

        importDocument.start();
    }

}
