/*
 * Shows a selectable list of documents passed in as arguments, lets the user filter it, and starts
 * their import on a background thread. newInstance packs the records, title and filter settings
 * into the arguments, and onCreate unpacks them. onCreateView builds the adapter with descriptions
 * read from the database, and onViewCreated wires refresh, item clicks and the offline flag. The
 * filter callbacks update the adapter and then call applyFilter, so they need onCreateView to have
 * run first. startImport reads the offline flag and lastClickTime, refusing to import offline and
 * dropping rapid repeat taps.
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
import androidx.fragment.app.Fragment;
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

import unnamed.CompletionHeaderListener;
import unnamed.FilterDocumentListener;
import unnamed.DataException2;
import unnamed.DividerItemDecoration;
import unnamed.DocumentCompletionClickListener;
import unnamed.DocumentHandle;
import unnamed.DocumentRecord;
import unnamed.DispatchRunnable4;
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
import unnamed.BackgroundExecutor;
import unnamed.ViewFilter;
import unnamed.ViewStateHolder;
import unnamed.UiHelpers;

public class DocumentCompletionHeaderListToImport extends Fragment implements FilterDocumentListener {

    public TextView statusText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public SelectableItemAdapter adapter;

    /**
     * Starts empty so onCreateView can size its id array even when the arguments carried no
     * records.
     */
    public ArrayList<DocumentRecord> documents = new ArrayList<DocumentRecord>();
    public ParcelableSettings documentFilter;
    public int titleResId;
    public String filterKey;
    public boolean selectDocsEnable;

    // flaga określająca czy urządzenie jest w trybie offline
    public boolean offline = true;

    /**
     * SystemClock.elapsedRealtime of the last accepted import tap; startImport compares new taps
     * against it.
     */
    public long lastClickTime = 0;

    /**
     * Always sets selectDocsEnable to true and filterKey to "FilterDocumentFragment", which
     * onCreate turns into "FilterDocumentFragment/". The array cast needs DocumentRecord to
     * implement Parcelable.
     */
    public static DocumentCompletionHeaderListToImport newInstance(ArrayList<DocumentRecord> docList, int resIdTitle, ParcelableSettings documentFilter) {
        DocumentCompletionHeaderListToImport fragment = new DocumentCompletionHeaderListToImport();
        Bundle args = new Bundle();
        args.putParcelableArray("simpleDocuments", (Parcelable[]) docList.toArray(new DocumentRecord[0]));
        args.putBoolean("selectDocsEnable", true);
        args.putInt("resIdTitle", resIdTitle);
        args.putParcelable("documentFilter", documentFilter);
        args.putString("filterKey", "FilterDocumentFragment");
        fragment.setArguments(args);
        return fragment;
    }

    // Wskazane typy dokumentów
    public int[] selectedTypeIds = new int[0];

    /**
     * No-op, because this list does not react to completer changes; its offline flag is decided in
     * onViewCreated.
     */
    @Override
    public void onCompleterChanged(boolean offline) {
    }

    /**
     * Boxes each type id into adapter.pendingItems before refiltering; an empty array gives an
     * empty list.
     */
    @Override
    public void onDocTypesChanged(int[] types) {
        selectedTypeIds = types;
        ArrayList<Integer> typeList = new ArrayList<>();
        for (int type : types) typeList.add(type);
        adapter.pendingItems = typeList;
        applyFilter();
    }

    /**
     * Only pos is stored, as adapter.lastPosition; completerId is not used here.
     */
    @Override
    public void onFilterChanged(int completerId, int pos) {
        adapter.lastPosition = pos;
        applyFilter();
    }

    /**
     * Replaces the tag set that applyFilter turns into the filter string.
     */
    @Override
    public void onDateFiltersChanged(Set filters) {
        documentFilter.tags = filters;
        applyFilter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: an empty document list and a null
        // filter.
        if (getArguments() != null) {
            DocumentRecord[] docArray = UiHelpers.parcelableArray(getArguments(), "simpleDocuments", DocumentRecord[].class);
            if (docArray != null) documents = new ArrayList<DocumentRecord>(Arrays.asList(docArray));
            selectDocsEnable = getArguments().getBoolean("selectDocsEnable");
            titleResId = getArguments().getInt("resIdTitle");
            documentFilter = getArguments().getParcelable("documentFilter");
            filterKey = getArguments().getString("filterKey");
            // Adds one trailing slash, so "FilterDocumentFragment" becomes
            // "FilterDocumentFragment/"; null, empty or slash-terminated keys stay as they are.
            if (filterKey != null && !filterKey.isEmpty() && !filterKey.endsWith("/")) filterKey += "/";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Utwórz widok z layoutu
        View view = inflater.inflate(R.layout.compl_header_list, container, false);

        TextView owner = view.findViewById(R.id.compl_list_title);

        CardView card = view.findViewById(R.id.compl_list_card);

        // Przygotuj listę dokumentów i powiąż ją z polem recyclerView
        recyclerView = view.findViewById(R.id.compl_list_recycler);

        this.statusText = view.findViewById(R.id.compl_list_status);
        this.refreshLayout = view.findViewById(R.id.list_swipe_refresh);

        LinearLayout selectPanel = view.findViewById(R.id.document_select_panel);

        MaterialButton buttonSelectAll = view.findViewById(R.id.document_button_select_all);
        MaterialButton buttonClearAll = view.findViewById(R.id.document_button_clear_all);

        ImageButton buttonClose = view.findViewById(R.id.document_button_close);

        // Nadaj liście nazwę
        owner.setText(titleResId);

        // Each DocumentCompletionClickListener gets this fragment and a different number for each
        // of the four views.
        card.setOnClickListener(new DocumentCompletionClickListener(this, 2));

        buttonSelectAll.setOnClickListener(new DocumentCompletionClickListener(this, 3));
        buttonClearAll.setOnClickListener(new DocumentCompletionClickListener(this, 1));

        buttonClose.setOnClickListener(new DocumentCompletionClickListener(this, 0));

        // With selection enabled the select panel is shown; otherwise the recycler is tagged with
        // recyclerview_tag_perflist_enabled instead.
        if (selectDocsEnable) {
            selectPanel.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setTag(R.id.recyclerview_tag_perflist_enabled, true);
        }

        HashMap stockMap = null;
        // Same length and order as documents, so entry i belongs to record i; entries that are not
        // filled stay 0.
        int documentIds[] = new int[documents.size()];
        for (int i=0; i<documents.size(); i++) {
            // Dla dokumentów typu 49 identyfikator pozostaje 0
            if (documents.get(i).documentType != 49) documentIds[i] = documents.get(i).documentId;
        }
        // On DataException2 the warning is logged and stockMap stays null, so the adapter is still
        // built, with a null description map.
        try {
            stockMap = ((TAppInvent) InventApp.app).database.getReceiptDescriptions(documentIds);
        }
        catch (DataException2 ex) {
            InventApp.logger.log(Level.WARNING, ex.getMessage(), ex);
        }

        // The adapter is created only here, so every filter callback depends on onCreateView
        // having run.
        adapter = new SelectableItemAdapter(documents, stockMap, selectDocsEnable, filterKey);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Ustaw listener wywoływany w chwili, gdy użytkownik przeciągnie listę ekranu
        refreshLayout.setOnRefreshListener(new CompletionHeaderListener(this));

        // Sprawdź czy aplikacja jest w trybie offline
        if (!RegistrationManager.registered) {
            // Wywołaj wątek sprawdzający stan połączenia
            SettingsCallable diagnose = new SettingsCallable(0);
            CompletionHeaderListener receiver = new CompletionHeaderListener(this);
            // For unregistered installs offline keeps its initial true here, and the check runs in
            // the background with a receiver bound to this fragment.
            BackgroundExecutor.executor.submit(new SearchRunnable(16, diagnose, receiver));
        }
        else offline = false;

        // Obsługa zdarzenia kliknięcia
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(this.getContext(), recyclerView, new ViewStateHolder(26, this)));
    }

    /**
     * Joins the tags with no separator, mapping the ACTIVE and INACTIVE labels to "isactive" and
     * "isinactive". For tags {ACTIVE label, "X"} the string is "isactiveX" or "Xisactive", because
     * the Set fixes no order.
     */
    public void applyFilter() {
        StringBuilder filter = new StringBuilder();
        for (String tag : (Set<String>) documentFilter.tags) {
            if (tag.equals(ViewFilter.INACTIVE.label)) filter.append("isinactive");
            else if (tag.equals(ViewFilter.ACTIVE.label)) filter.append("isactive");
            else filter.append(tag);
        }

        // The selection is cleared before the visible rows change.
        adapter.clearSelection(false);
        new MultiFilter(adapter, 6).filter(filter.toString(), new FilterCompleteListener(this, 0));
    }

    /**
     * Taps that come within 1000 ms of the last accepted one are dropped without updating
     * lastClickTime. For example, after a tap accepted at 5000 ms, a tap at 5600 ms is dropped and
     * one at 6100 ms is accepted. When offline it only shows an info message. Otherwise it shows a
     * wait dialog and runs the import thread with a DocumentHandle holding that dialog and the
     * activity.
     */
    public static void startImport(DocumentCompletionHeaderListToImport obj, ArrayList simpleDocuments) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - obj.lastClickTime < 1000L) return;
        else obj.lastClickTime = SystemClock.elapsedRealtime();

        if (obj.offline) {
            TAppInvent.notifier.showInfo(obj.requireActivity(), R.string.dialog_import_offline_mode);
        }
        else {
            WaitDialog dialog = new WaitDialog(obj.requireActivity());
            dialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.dialog_title_import));
            dialog.show();
            DocumentHandle handler = new DocumentHandle(dialog, obj.getActivity());
            // MIN_PRIORITY + 1 keeps the import thread below normal priority.
            new PriorityThread(new DispatchRunnable4(12, obj, simpleDocuments, handler), "ChooseDocumentToImport.ImportDocument", Thread.MIN_PRIORITY + 1).start();
        }
    }
}
