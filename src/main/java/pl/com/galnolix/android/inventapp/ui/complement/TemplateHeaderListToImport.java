/*
 * Shows the document records handed in through newInstance as a selectable list, so the user can
 * choose templates to import. onCreate restores the arguments into fields, and onCreateView reads
 * those fields to set the title, the selection mode and the adapter, so onCreate must run first.
 * The filter callbacks store their input in the adapter or in documentFilter and then rebuild the
 * whole filter through applyFilter. importDocuments is the guarded entry for the import: it
 * debounces clicks, refuses while loadPending is set, and hands the chosen items to a background
 * thread behind a wait dialog.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.BackgroundExecutor;
import unnamed.DataException2;
import unnamed.DispatchTask2;
import unnamed.DividerItemDecoration;
import unnamed.FilterDocumentListener;
import unnamed.DocumentHandle;
import unnamed.DocumentRecord;
import unnamed.FilterCompleteListener;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import unnamed.MultiFilter;
import unnamed.ParcelableSettings;
import unnamed.PriorityThread;
import unnamed.WaitDialog;
import unnamed.RegistrationManager;
import unnamed.SearchRunnable;
import unnamed.SelectableItemAdapter;
import unnamed.SettingsCallable;
import unnamed.StringUtil;
import unnamed.TemplateButtonListener;
import unnamed.TemplateRefreshHandler;
import unnamed.ViewFilter;

public class TemplateHeaderListToImport extends androidx.fragment.app.Fragment implements FilterDocumentListener {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public SelectableItemAdapter adapter;

    /**
     * Raw list of DocumentRecord instances. onCreate replaces it when the arguments carry an
     * array, and onCreateView casts every element to DocumentRecord.
     */
    public ArrayList simpleDocuments = new ArrayList();
    /**
     * When true, the filter bar is shown. When false, the list view is only tagged for multi-item
     * selection. newInstance always passes true.
     */
    public boolean selectDocsEnabled;
    public int titleResId;

    /**
     * Passed to the adapter. After onCreate it ends with "/" unless it is null or empty.
     */
    public String filterKey;

    /**
     * Source of the tags that applyFilter turns into the filter string. onDateFiltersChanged swaps
     * its tag set.
     */
    public ParcelableSettings documentFilter;

    /**
     * importDocuments returns early while this is true. onViewCreated clears it at once when
     * RegistrationManager.registered is set.
     */
    public boolean loadPending = true;
    /**
     * Time of the last accepted import click, in SystemClock.elapsedRealtime milliseconds. Clicks
     * that are ignored do not update it.
     */
    public long lastClickTime = 0;

    public int[] selectedIds = new int[]{};

    /**
     * The keys written here must match the ones onCreate reads. toArray into a DocumentRecord
     * array throws ArrayStoreException if any element is not a DocumentRecord. The fixed key
     * "FilterTemplateFragment" becomes "FilterTemplateFragment/" once onCreate runs.
     */
    public static TemplateHeaderListToImport newInstance(final ArrayList simpleDocuments, final ParcelableSettings parcelableSettings) {
        final TemplateHeaderListToImport fragment = new TemplateHeaderListToImport();
        final Bundle args = new Bundle();
        args.putParcelableArray("simpleDocuments", (Parcelable[]) simpleDocuments.toArray(new DocumentRecord[0]));
        args.putBoolean("selectDocsEnable", true);
        args.putInt("resIdTitle", R.string.title_document_templates);
        args.putParcelable("documentFilter", parcelableSettings);
        args.putString("filterKey", "FilterTemplateFragment");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_template_headers_import, container, false);
        final TextView title = view.findViewById(R.id.complement_template_documents_title);
        final CardView overlayCardView = view.findViewById(R.id.complement_template_documents_over_layer);
        final MaterialButton importButton = view.findViewById(R.id.complement_template_documents_import);
        final MaterialButton cancelButton = view.findViewById(R.id.complement_template_documents_cancel);
        final LinearLayout topLayer = view.findViewById(R.id.complement_template_filter_layout);
        final ImageButton backButton = view.findViewById(R.id.common_top_bar_back_button);
        recyclerView = view.findViewById(R.id.complement_template_documents_list);
        emptyView = view.findViewById(R.id.empty_view_message);
        refreshLayout = view.findViewById(R.id.complement_template_swipe_refresh);

        // titleResId is 0 when the fragment has no arguments, so the fragment must be created with
        // arguments that supply a real string resource.
        title.setText(titleResId);

        // All four controls share one listener class, and the integer picks the action. That
        // listener owns the behaviour.
        overlayCardView.setOnClickListener(new TemplateButtonListener(this, 2));

        cancelButton.setOnClickListener(new TemplateButtonListener(this, 1));

        importButton.setOnClickListener(new TemplateButtonListener(this, 3));

        backButton.setOnClickListener(new TemplateButtonListener(this, 0));

        if (selectDocsEnabled) {
            topLayer.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setTag(R.id.complement_template_is_select_multi_item, true);
        }
        // ids has one slot per record. A record whose documentType is 49 keeps the default 0 in
        // its slot, so index i still matches simpleDocuments index i.
        int[] ids = new int[simpleDocuments.size()];
        for (int i = 0; i < simpleDocuments.size(); i++) {
            final int code = ((DocumentRecord) simpleDocuments.get(i)).documentType;
            if (code != 49) {
                ids[i] = ((DocumentRecord) simpleDocuments.get(i)).documentId;
            }
        }
        // If the query throws DataException2, only a warning is logged and the adapter is built
        // with null descriptions.
        HashMap overseers = null;
        try {
            final TAppInvent app = (TAppInvent) InventApp.app;
            overseers = app.database.getReceiptDescriptions(ids);
        } catch (DataException2 e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }

        adapter = new SelectableItemAdapter(simpleDocuments, overseers, selectDocsEnabled, filterKey);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        return view;
    }

    /**
     * The clicks are debounced before the loadPending check, so a refused click still starts a new
     * one-second window. Example: a click at 5000 ms is accepted. A click at 5600 ms gives a delta
     * of 600 and is ignored. A click at 6200 ms gives a delta of 1200 and passes.
     */
    public static void importDocuments(final TemplateHeaderListToImport fragment, final ArrayList items) {

        // Ignore clicks repeated within one second.
        final long clickDelta = SystemClock.elapsedRealtime() - fragment.lastClickTime;
        if (clickDelta < 1000L) {
            return;
        }

        fragment.lastClickTime = SystemClock.elapsedRealtime();

        if (fragment.loadPending) {
            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            TAppInvent.notifier.showInfo(fragment.requireActivity(), R.string.msg_connection_check_in_progress);
            return;
        }

        final WaitDialog dialog = new WaitDialog(fragment.requireActivity());

        dialog.setTitle(InventApp.app
                .getApplicationContext()
                .getString(R.string.progress_downloading_data));

        // The dialog is shown on the calling thread before the worker starts. DocumentHandle
        // receives both the dialog and the activity.
        dialog.show();

        final DocumentHandle documentHandle = new DocumentHandle(dialog, fragment.getActivity());

        final PriorityThread thread = new PriorityThread(new DispatchTask2(17, fragment, items, documentHandle), "ChooseDocumentToImport.ImportDocument", 2);
        thread.start();

    }

    /**
     * Keeps the raw array and gives the adapter a boxed copy as pendingItems, then refilters. An
     * empty array gives an empty list.
     */
    @Override
    public final void onDocTypesChanged(final int[] ints) {
        selectedIds = ints;
        final ArrayList ids = new ArrayList();
        for (final int id : ints) {
            ids.add(Integer.valueOf(id));
        }
        adapter.pendingItems = ids;
        applyFilter();
    }

    /**
     * Only the second argument is used, and it is stored as the adapter's lastPosition before
     * refiltering.
     */
    @Override
    public final void onFilterChanged(final int i, final int j) {
        adapter.lastPosition = j;
        applyFilter();
    }

    @Override
    public final void onCompleterChanged(final boolean retryRequired) {
    }

    /**
     * The tag values are joined with no separator, and the ACTIVE and INACTIVE labels are replaced
     * by "isactive" and "isinactive". Example: the tags {ACTIVE label, "X"} give "isactiveX" or
     * "Xisactive", depending on the order in which the Set iterates. documentFilter must be
     * non-null. The selection is cleared before each asynchronous filter run.
     */
    public final void applyFilter() {
        final StringBuilder filterValue = new StringBuilder();

        // Unchecked cast: a tag that is not a String throws ClassCastException here.
        for (final String value : (Set<String>) documentFilter.tags) {
            if (value.equals(ViewFilter.INACTIVE.label))
                filterValue.append("isinactive");
            else if (value.equals(ViewFilter.ACTIVE.label))
                filterValue.append("isactive");
            else {
                filterValue.append(value);
            }
        }
        adapter.clearSelection(false);
        new MultiFilter(adapter, 6).filter(filterValue.toString(), new FilterCompleteListener(this, 2));
    }

    @Override
    public final void onDateFiltersChanged(final Set filterState) {
        // Replaces the whole tag set rather than merging into it.
        documentFilter.tags = filterState;
        applyFilter();
    }

    @Override
    public final void onViewCreated(final View view,
                                    final Bundle savedInstanceState) {
        // refreshLayout and recyclerView are assigned in onCreateView, which runs before this
        // method.
        refreshLayout.setOnRefreshListener(new TemplateRefreshHandler(this));

        // Importing stays blocked (loadPending) until the background load has finished.
        if (!RegistrationManager.registered) {
            // The background search and the swipe-to-refresh listener both report to a
            // TemplateRefreshHandler bound to this fragment.
            final SettingsCallable settingsCallable = new SettingsCallable(3);
            final TemplateRefreshHandler refreshHandler = new TemplateRefreshHandler(this);
            BackgroundExecutor.executor.submit(new SearchRunnable(16, settingsCallable, refreshHandler));
        } else {
            loadPending = false;
        }
        // Row taps are routed through the same listener class as the buttons, with action code 4.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getContext(), recyclerView,
                new TemplateButtonListener(this, 4)));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The array comes back as Parcelable[], so the list holds Parcelables that
            // onCreateView later casts to DocumentRecord.
            final Parcelable[] documents = getArguments().getParcelableArray("simpleDocuments");
            if (documents != null) {
                simpleDocuments = new ArrayList(Arrays.asList(documents));
            }
            selectDocsEnabled = getArguments().getBoolean("selectDocsEnable");
            titleResId = getArguments().getInt("resIdTitle");
            documentFilter = (ParcelableSettings) getArguments().getParcelable("documentFilter");
            filterKey = getArguments().getString("filterKey");
            // Example: "FilterTemplateFragment" becomes "FilterTemplateFragment/". A value of "a/"
            // is left unchanged.
            if (filterKey != null && !filterKey.isEmpty() && !filterKey.endsWith("/")) {
                filterKey = StringUtil.concat(new StringBuilder(), filterKey, "/");
            }
        }
    }
}
