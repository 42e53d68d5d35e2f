/*
 * Lists documents for completion, with pull-to-refresh, optional multi-select and filters.
 * onCreate reads the ids, title, filter settings and selection switch from the arguments.
 * onCreateView wires the panel buttons to CompletionDocumentClickListener with separate codes and
 * starts a background ControlRunnable while the refresh spinner shows. Each filter callback
 * updates one field of presenter and then calls updateFilter, which joins the filter tags into one
 * string and runs MultiFilter over presenter. startCompletion ignores triggers that come within a
 * second of each other and runs the completion on a priority thread behind a wait dialog.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Set;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.CompletionItemClickListener;
import unnamed.CompletionDocumentClickListener;
import unnamed.ControlRunnable;
import unnamed.DispatchRunnable4;
import unnamed.FilterDocumentListener;
import unnamed.DocumentHandle;
import unnamed.DocumentUtils;
import unnamed.ErrorWindowHelper;
import unnamed.DocumentListFilterListener;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import unnamed.ListSearchHolder;
import unnamed.MultiFilter;
import unnamed.ParcelableSettings;
import unnamed.PriorityThread;
import unnamed.ViewFilter;
import unnamed.WaitDialog;

public class CompletionDocumentList extends Fragment implements FilterDocumentListener {
    /**
     * Must be set before any filter callback runs, because each one dereferences it.
     */
    public ListSearchHolder presenter;

    // parametry widoku
    public ArrayList documentIds;
    public int titleResId;
    /**
     * Its tags must be non-null before updateFilter runs, because it iterates over them.
     */
    public ParcelableSettings documentFilter;
    public String filterKey;

    // zaznaczone elementy
    public ArrayList selectedDocuments;
    /**
     * Starts as an empty array and is replaced by the last document-type selection.
     */
    public int[] selectedIds;

    // elementy interfejsu użytkownika
    public TextView countText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public boolean selectDocsEnable;
    public long lastCompletionTime;

    public CompletionDocumentList() {
        selectedDocuments = null;
        lastCompletionTime = 0L;
        selectedIds = new int[0];
    }

    /**
     * Leaves every field at its Java default, so here selectedIds is null rather than empty and
     * lastCompletionTime is 0.
     */
    public CompletionDocumentList(int i) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys give a null list, false, 0 and nulls. The key names must match the ones
            // the caller used when it built the arguments.
            this.documentIds = getArguments().getIntegerArrayList("documentsIds");
            selectDocsEnable = getArguments().getBoolean("selectDocsEnable");
            titleResId = getArguments().getInt("resIdTitle");
            documentFilter = getArguments().getParcelable("documentFilter");
            filterKey = getArguments().getString("filterKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list_document, container, false);
        TextView titleView = view.findViewById(R.id.title_view);
        CardView topPanel = view.findViewById(R.id.top_panel);
        recyclerView = view.findViewById(R.id.list_box);
        countText = view.findViewById(R.id.number_of_docs);
        refreshLayout = view.findViewById(R.id.pull_to_refresh);
        LinearLayout bottomPanel = view.findViewById(R.id.bottom_panel_linear_layout);
        MaterialButton checkedButton = view.findViewById(R.id.btn_checked);
        MaterialButton showAllButton = view.findViewById(R.id.btn_show_all);
        ImageButton cancelBtn = view.findViewById(R.id.imb_cancel);

        titleView.setText(titleResId);
        topPanel.setOnClickListener(new CompletionDocumentClickListener(this, 2));
        checkedButton.setOnClickListener(new CompletionDocumentClickListener(this, 3));
        showAllButton.setOnClickListener(new CompletionDocumentClickListener(this, 1));
        cancelBtn.setOnClickListener(new CompletionDocumentClickListener(this, 0));

        // Without selection the list is tagged with layout_mode TRUE, and the bottom panel keeps
        // the visibility set in the layout.
        if (selectDocsEnable) {
            bottomPanel.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setTag(R.id.layout_mode, Boolean.TRUE);
        }

        // Both buttons start hidden in either mode.
        checkedButton.setVisibility(View.GONE);
        showAllButton.setVisibility(View.GONE);
        // The spinner is turned on before the background thread starts, so it is showing for the
        // whole load.
        refreshLayout.setRefreshing(true);
        new PriorityThread(new ControlRunnable(12, this)).start();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        recyclerView.addOnItemTouchListener(
            new ItemClickTouchListener(
                this.getContext(),
                recyclerView,
                new CompletionItemClickListener(this)));
    }

    // filtr
    // -----------------------------------------------------------------------------------------------------------------------------------
    public void updateFilter() {
        StringBuilder filterText = new StringBuilder();

        // Example: tags holding the ACTIVE label and "abc" produce "isactiveabc". No separator is
        // added, and the order follows the set's iteration order.
        for (String tag : (Set<String>) documentFilter.tags) {
            if (tag.equals(ViewFilter.INACTIVE.label)) {
                filterText.append("isinactive");
            } else if (tag.equals(ViewFilter.ACTIVE.label)) {
                filterText.append("isactive");
            } else {
                filterText.append(tag);
            }
        }

        // Select mode is switched off on every filter change, before the new filter runs.
        presenter.setSelectMode(false);
        new MultiFilter(presenter, 4).filter(filterText.toString(), new DocumentListFilterListener(this, 0));
    }

    // interfejs DocumentFilterListener
    // -------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onDateFiltersChanged(Set tags) {
        documentFilter.tags = tags;
        updateFilter();
    }

    @Override
    public void onDocTypesChanged(int[] documentTypeIds) {
        selectedIds = documentTypeIds;

        ArrayList documentTypes = new ArrayList<>();
        // Example: ids {1, 3} become two document types, in the same order, through
        // documentTypeFromCode.
        for (int documentTypeId : documentTypeIds) {
            documentTypes.add(DocumentUtils.documentTypeFromCode(documentTypeId));
        }
        presenter.selectedTypes = documentTypes;
        updateFilter();
    }

    @Override
    public void onCompleterChanged(boolean showInactive) {
        presenter.includeEmpty = showInactive;
        updateFilter();
    }

    @Override
    public void onFilterChanged(int condition, int warehouseId) {
        // The condition value is stored as the group id.
        presenter.selectedGroupId = condition;
        updateFilter();
    }

    /**
     * Static, so it takes the fragment explicitly and keeps its throttle time on that fragment.
     */
    public static void startCompletion(CompletionDocumentList fragment, ArrayList documentList) {
        long currentTime = SystemClock.elapsedRealtime();
        long clickDuration = currentTime - fragment.lastCompletionTime;

        // Example: a trigger 400 ms after the last accepted one returns here, while one at 1200 ms
        // goes on. lastCompletionTime starts at 0 and elapsedRealtime counts from boot, so the
        // first call passes unless it comes within a second of boot.
        if (clickDuration < 1000L) { // Sprawdza czy minęła 1 sekunda od ostatniego wywołania
            return;
        }
        // The time is recorded before the work starts, so even a completion that fails blocks
        // another one for a second.
        fragment.lastCompletionTime = SystemClock.elapsedRealtime(); // Aktualizuje czas ostatniego wywołania

        WaitDialog progressDialog = new WaitDialog(fragment.requireActivity());
        progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.completing_document));
        progressDialog.show();
        DocumentHandle documentHandle = new DocumentHandle(progressDialog, fragment.getActivity());

        // Runs on a thread named for this task with priority argument 2. The document list and the
        // progress handle are passed to DispatchRunnable4.
        new PriorityThread(new DispatchRunnable4(5, fragment, documentList, documentHandle), "CompletionDocumentList.completion", 2)
            .start();
    }
}
