/*
 * Shows the documents of one type in a card list, loads them on a background thread and lets the
 * user filter, open, complete, reject or delete them. onAttach requires the host to be a
 * DocumentBrowseActivity, and onCreate obtains a ListViewModel through the activity and observes
 * its state and loading values. onCreateView reads the arguments, wires the buttons and starts the
 * loader thread. buildFilterCriteria produces the query criteria used by getAllDocuments and
 * getDocumentsForId. Completion, deletion and processing run on worker threads, and
 * processDocument hands the final list update back to the UI thread.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocExported;

import unnamed.Checks;
import unnamed.DataException2;
import unnamed.DispatchRunnable6;
import unnamed.DocumentAdapter;
import unnamed.DocumentDescriptionKey;
import unnamed.DocumentEditorLauncher;
import unnamed.DocumentHandle;
import unnamed.DocumentListClickListener;
import unnamed.DocumentListRunnable;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.FieldType;
import unnamed.FilterCompleteListener;
import unnamed.FragmentCallback;
import unnamed.FragmentListener;
import unnamed.InventApp;
import unnamed.ListSpacingDecoration;
import unnamed.ListViewModel;
import unnamed.MultiFilter;
import unnamed.MultiStateHolder;
import unnamed.PairTaskRunnable;
import unnamed.PosRepository;
import unnamed.PriorityThread;
import unnamed.WaitDialog;
import unnamed.QueryResult;
import unnamed.QueryRunner;
import unnamed.Document;
import unnamed.ReceiptImporter;
import unnamed.RecordList;
import unnamed.ResultListener;
import unnamed.ServiceWrapper;
import unnamed.ThrottledClickListener;
import unnamed.TripleTaskRunnable;
import unnamed.TypedValue2;
import unnamed.DocumentWorkerFactory;
import unnamed.ViewFilter;
import unnamed.ViewStateHolder;

/**
 * Fragment zawierający listę dokumentów danego typu, z możliwością wybrania
 * dokumentu za pomocą dotknięcia.
 */
public class DocumentListFragment extends Fragment implements ResultListener {

    /**
     * Set from the "docType" argument in onCreateView; it selects the query criteria and whether
     * pull-to-refresh is enabled.
     */
    public DocumentType docType;           // typ wyświetlanych dokumentów
    /**
     * Read from the "afterSavingDoc" argument and false when no arguments are given.
     */
    public boolean afterSaving = false;    // czy dokument zapisany
    /**
     * Read from "isComplement"; when true the completion button replaces the done button,
     * pull-to-refresh stays enabled and buildFilterCriteria selects documents by receipt id
     * instead of by type.
     */
    public boolean complementMode;         // tryb uzupełniania

    // Element interfejsu użytkownika używane przez fragment.
    public LinearLayout bottomBar;
    /**
     * Tagged as the main list in onCreateView and again in resetView, and kept invisible until
     * data is loaded.
     */
    public RecyclerView recyclerView;
    public TextView emptyMessage;
    /**
     * resetView and applyFilters read its selectionMode and write its filterId, so it must be set
     * before either of them runs.
     */
    public DocumentAdapter adapter;
    /**
     * Assigned in onAttach; applyFilters toggles its back and home buttons.
     */
    public DocumentBrowseActivity browseActivity;
    /**
     * Looked up by tag in onCreate, so a dialog the FragmentManager restored is found again; null
     * when none is showing.
     */
    public DialogDocExported exportedDialog;
    /**
     * Shows the refreshing indicator during the initial load and is only enabled for customer
     * orders or complement mode.
     */
    public SwipeRefreshLayout swipeRefresh;

    // Ustawienia aplikacji
    public SharedPreferences prefs;

    /**
     * Its loading value is reset to false in onCreate before the observers are attached.
     */
    public ListViewModel viewModel;

    // aktualnie aktywny filtr
    public String currentFilter = "wszystkie";

    /**
     * Elapsed-realtime milliseconds of the last accepted completeDocuments call; it starts at 0 so
     * the first call is accepted.
     */
    public long lastCompletionTime = 0;

    /**
     * Usuwa dokumenty w osobnym wątku, jeśli typ dokumentu na to pozwala.
     */
    public static void deleteDocuments(DocumentListFragment fragment) {
        // Restricted types need the delete permission; without it the user gets an info message
        // and no dialog or thread is started.
        if (DocumentUtils.isRestrictedType(fragment.docType)) {
            if (!((TAppInvent) InventApp.app).hasDeletePermission()) {
                TAppInvent.notifier.showInfo(fragment.requireActivity(), R.string.error_no_permission_edit_locations);
                return;
            }
        }
        // The progress dialog is shown before the worker starts, and the handle carries it
        // together with the activity to the worker.
        WaitDialog progressDialog = new WaitDialog(fragment.requireActivity());
        progressDialog.show();
        DocumentHandle handle = new DocumentHandle(progressDialog, fragment.getActivity());
        // Deletion runs on a separate thread named "DeleteDocuments" so the UI thread is not
        // blocked.
        new Thread(new PairTaskRunnable(16, fragment, handle), "DeleteDocuments").start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is not a DocumentBrowseActivity the cast fails, the failure goes to
            // Checks.fail and browseActivity stays null.
            browseActivity = (DocumentBrowseActivity) context;
        } catch (ClassCastException classCastException) {
            Checks.fail(context.getClass().getSimpleName() + " must implement EditDocumentListener");
        }
    }

    /**
     * Tworzenie fragmentu.
     *
     * @param savedInstanceState zapisany stan fragmentu
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // zapamietaj ustawienia aplikacji
        prefs = InventApp.getPrefs();

        // ViewModel obsługi dokumentu
        ViewStateHolder stateHolder = new ViewStateHolder(requireActivity());
        // The holder is built on the host activity rather than on this fragment.
        viewModel = stateHolder.obtainViewModel(ListViewModel.class);
        // Resetting loading before observe() means the loading observer first receives false.
        viewModel.loading.setValue(Boolean.FALSE);
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        exportedDialog = (DialogDocExported) fm.findFragmentByTag("DialogDocExported");
        // Both observers are bound to this fragment's lifecycle, so they stop receiving values
        // once it is destroyed.
        viewModel.state.observe(this, new FragmentListener(this, 0));
        viewModel.loading.observe(this, new FragmentListener(this, 1));
    }

    /**
     * Utworzenie graficznego interfejsu użytkownika.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return widok fragmentu
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Tworzenie graficznego interfejsu użytkownika dla fragmentu
        View view = inflater.inflate(R.layout.fragment_cardlist, container, false);

        emptyMessage = view.findViewById(R.id.emptyMessage);
        // Wczytanie elementów widoku.
        recyclerView = view.findViewById(R.id.cardList);
        CardView searchLayout = view.findViewById(R.id.searchLayout);
        bottomBar = view.findViewById(R.id.bottomBar);
        MaterialButton menuButton = view.findViewById(R.id.btnMenu);
        MaterialButton startOrderButton = view.findViewById(R.id.btnCreateOrder);
        ImageButton doneButton = view.findViewById(R.id.btnDone);
        ImageButton completionButton = view.findViewById(R.id.btnComplete);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        // Pobranie typu listowanych dokumentów z argumentów
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments docType, afterSaving and complementMode keep their field defaults.
            docType = (DocumentType) args.get("docType");
            afterSaving = args.getBoolean("afterSavingDoc", false);
            complementMode = args.getBoolean("isComplement", false);
        }
        // Marks the list as the main list; resetView sets the same tag again after selection mode
        // ends.
        recyclerView.setTag(R.id.tag_main_list, true);
        searchLayout.setOnClickListener(new DocumentListClickListener(this, 2));

        // Menedżer układu listy dokumentów
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new ListSpacingDecoration());
        // Obsługa przycisków
        menuButton.setOnClickListener(new DocumentListClickListener(this, 3));
        startOrderButton.setOnClickListener(new DocumentListClickListener(this, 1));
        doneButton.setOnClickListener(new DocumentListClickListener(this, 0));
        // The completion button is wrapped in a throttled listener, and completeDocuments also
        // ignores repeats within a second.
        completionButton.setOnClickListener(new ThrottledClickListener(5, this));
        // zmień trzeci przycisk w tryb uzupełniania stanów
        if (complementMode) {
            doneButton.setVisibility(View.GONE);
            completionButton.setVisibility(View.VISIBLE);
        }
        // Ustawienie widoku listy - lista nie jest widoczna do czasu załadowania danych.
        recyclerView.setVisibility(View.INVISIBLE);

        // Wyświetl komunikat o załadowaniu listy
        swipeRefresh.setRefreshing(true);

        // Utworzenie listy dokumentów w wątku przygotowywania danych.
        new PriorityThread(new DocumentListRunnable(this, 4)).start();
        ((TAppInvent) InventApp.app).progressListener = new FragmentCallback(28, this);

        // Pull-to-refresh is disabled unless the type is a customer order or complement mode is
        // on; only then is the refresh listener attached.
        if (!DocumentUtils.isCustomerOrder(docType) && !complementMode) {
            swipeRefresh.setEnabled(false);
            return view;
        }
        swipeRefresh.setOnRefreshListener(new FragmentListener(this, 2));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TAppInvent) InventApp.app).progressListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until loading has attached one, and in that case there is nothing to
        // redraw.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Chowa dolny pasek i wyłącza tryb zaznaczania listy.
     */
    public void resetView() {
        // Hides the bar, restores the main-list tag and requests window insets again so the list
        // layout is recomputed; items are redrawn only if selection mode was actually on.
        bottomBar.setVisibility(View.GONE);
        recyclerView.setTag(R.id.tag_main_list, true);
        androidx.core.view.ViewCompat.requestApplyInsets(recyclerView);
        if (adapter.selectionMode) {
            adapter.selectionMode = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Kończy wskazane dokumenty w wątku tła.
     *
     * @param indexes lista dokumentów do zakończenia
     */
    public void completeDocuments(ArrayList indexes) {
        // Ignoruj wywołania powtórzone w czasie krótszym niż sekunda
        long timeDelta = SystemClock.elapsedRealtime() - lastCompletionTime;
        // Example: a call 800 ms after the last accepted one is dropped, while one at 1500 ms
        // proceeds. Dropped calls do not move lastCompletionTime.
        if (timeDelta < 1000L) {
            return;
        }
        // Zapamiętaj czas bieżącego wywołania i wyświetl kontrolkę postępu operacji.
        lastCompletionTime = SystemClock.elapsedRealtime();
        WaitDialog progressDialog = new WaitDialog(requireActivity());
        progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.captions_completing_user_defined));
        progressDialog.show();
        // The handle gives the worker the progress dialog and the activity.
        var handle = new DocumentHandle(progressDialog, getActivity());

        Runnable completionDocumentList = new TripleTaskRunnable(19, this, indexes, handle);
        // Completion runs on a named PriorityThread with priority argument 2.
        new PriorityThread(completionDocumentList, "CompletionDocumentList.completion", 2).start();
    }

    /**
     * Uruchamia w tle przetwarzanie dokumentu o podanym identyfikatorze
     * lub całej listy, gdy identyfikator nie jest dodatni.
     *
     * @param val identyfikator dokumentu lub null
     */
    public void completeDocument(Integer val) {
        // A positive id processes that one document. Null, zero or a negative value (for example
        // 0) reloads the whole list instead.
        if (val != null && val > 0) {
            Runnable task = new PairTaskRunnable(17, this, val);
            PriorityThread thread = new PriorityThread(task);
            thread.start();
            return;
        }
        new PriorityThread(new DocumentListRunnable(this, 2)).start();
    }

    /**
     * Otwiera dokument do podglądu, zakończenia lub dalszej edycji.
     *
     * @param receipt wybrany dokument
     * @param handle  uchwyt okna postępu
     */
    public void bindReceipt(Document receipt, DocumentHandle handle) {
        // && binds tighter than ||: this branch covers customer orders from a channel other than
        // 3, and any document whose complement is not IN_PROGRESS (ignoring case). Here the handle
        // is passed on rather than released.
        if (receipt.documentType == DocumentType.dtOrderFromCustomer && receipt.channel != 3
                || !receipt.complement.equalsIgnoreCase("IN_PROGRESS")) {
            // Documents awaiting completion open in the fragment view built for their type, and
            // the others go through ReceiptImporter.
            if (DocumentUtils.isCompletionPending(receipt.documentType, receipt.documentPurpose, receipt.complement)) {
                // Wyświetl okno udostępnione dla typu dokumentu.
                var frag = DocumentWorkerFactory.createFragmentView(requireActivity(), receipt.documentType, handle);
                frag.bind(receipt);
                return;
            }
            new ReceiptImporter(requireActivity(), receipt, handle).execute();
            return;
        }
        // Documents in progress reopen in the editor only if checkCurrentDocument allows it. The
        // finally block releases the handle even when the check fails or an exception is logged.
        try {
            // Dokument w trakcie realizacji - wczytaj go ponownie do edycji.
            if (checkCurrentDocument(receipt)) {
                ((TAppInvent) InventApp.app).setCurrentDocument(receipt, 3);
                DocumentEditorLauncher.start(requireActivity());
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the caller continues.
            InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
        } finally {
            handle.release();
        }
    }

    /**
     * Pobiera filtry widoku dokumentu
     */
    public Set<String> getFilters() {
        // Used when the preference has never been stored: the ACTIVE and ALL labels.
        Set<String> defaultFilters = new HashSet<>();
        defaultFilters.add(ViewFilter.ACTIVE.label);
        defaultFilters.add(ViewFilter.ALL.label);
        return prefs.getStringSet("Document.List.Fragment.Filters", defaultFilters);
    }

    /**
     * Ustawia filtr i wykonuje filtrowanie wiersza
     */
    public void applyFilters(Set<String> filters, int filterId) {
        StringBuilder filter = new StringBuilder();
        String newFilter;

        //  sprawdzamy czy jest filtr wybrany do wyswietlania dokumentów anulowanych
        // jesli tak, to ukrywamy przycisk cofania
        if (filters.contains(ViewFilter.INACTIVE.label)) {
            browseActivity.backButton.setVisibility(View.GONE);
            browseActivity.homeButton.setVisibility(View.GONE);
            if (adapter.selectionMode) {
                resetView();
            }
        } else if (!adapter.selectionMode) {
            browseActivity.backButton.setVisibility(View.VISIBLE);
            browseActivity.homeButton.setVisibility(View.VISIBLE);
        }

        // The holder's label becomes the new currentFilter.
        MultiStateHolder stateHolder = new MultiStateHolder(filters, "", currentFilter);
        newFilter = (String) stateHolder.label;

        currentFilter = newFilter;

        // Labels are joined with no separator: INACTIVE becomes "isinactive", ACTIVE becomes
        // "isactive" and others are copied as they are. Example: {ACTIVE, "X"} gives "isactiveX"
        // or "Xisactive", because HashSet iteration order is not fixed.
        for (String f : filters) {
            if (f.equals(ViewFilter.INACTIVE.label)) {
                filter.append("isinactive");
            } else if (f.equals(ViewFilter.ACTIVE.label)) {
                filter.append("isactive");
            } else {
                filter.append(f);
            }
        }

        // An empty selection filters with the literal text "null" rather than an empty string.
        if (filter.length() == 0) {
            filter.append("null");
        }

        // Filtrujemy listę wprost
        adapter.filterId = filterId;
        MultiFilter multiFilter = new MultiFilter(adapter, 2);
        multiFilter.filter(filter.toString(), new FilterCompleteListener(this, 1));
    }

    /**
     * Przygotuj liste filtrów do wybierania dokumentów
     *
     * @return lista kryteriów lub null, gdy w trybie uzupełniania nie ma dokumentów
     */
    public ArrayList<TypedValue2> buildFilterCriteria() throws DataException2 {
        ArrayList<TypedValue2> filterTypes = new ArrayList<>();
        // Complement mode first collects matching receipt ids with a direct SQL query, and those
        // ids become a single id-array criterion.
        if (complementMode) {
            PosRepository repository = ((TAppInvent) InventApp.app).database;
            ArrayList<Object> reclist = new ArrayList<>();
            QueryResult result = null;
            try {
                HashMap<String, FieldType> columns = new HashMap<>();
                columns.put("ReceiptId", FieldType.INTEGER);
                // Selects distinct receipts of types 1001, 33 or 1026 that have a complement
                // description or an application-type description equal to "Unknown", plus every
                // receipt of types 1156 or 5021.
                String sql = "SELECT DISTINCT RecDes.ReceiptId FROM ReceiptDescription RecDes  JOIN Receipt ON RecDes.ReceiptId=Receipt.ReceiptId  WHERE ((RecDes.DescType = "
                        + DocumentDescriptionKey.DescComplement.getCode() + " OR (RecDes.DescType = "
                        + DocumentDescriptionKey.DescApplicationType.getCode()
                        + " AND RecDes.Description = \"Unknown\" ))  AND Receipt.Type IN ( 1001, 33, 1026 ))  OR Receipt.Type IN ( 1156, 5021 ) ";
                result = QueryRunner.query(repository.database, sql, null, columns);
                while (result.next()) {
                    reclist.add(result.getRow().getValue("ReceiptId"));
                }
            } catch (Exception e) {
                // Any failure while querying or reading rows is wrapped in DataException2.
                throw new DataException2(e.getMessage(), e);
            } finally {
                // The cursor is closed on both the success path and the failure path.
                if (result != null) {
                    result.close();
                }
            }
            // No matching ids returns null, and both callers then produce an empty RecordList
            // without querying receipts.
            if (reclist.isEmpty()) {
                return null;
            }
            // Values are cast to Integer, so the ReceiptId column must come back as an Integer for
            // each row.
            int[] arr = new int[reclist.size()];
            for (int i = 0; i < reclist.size(); i++) {
                arr[i] = (Integer) reclist.get(i);
            }
            filterTypes.add(TypedValue2.ofIntArray(arr));
        } else {
            // dokumenty
            filterTypes.add(new TypedValue2(4, Integer.valueOf(docType.code)));
        }

        // filtruj widok po identyfikatorze towaru
        int productId = prefs.getInt("Document.List.Fragment.Filters.ProductId", -1);
        if (productId > 0) {
            filterTypes.add(new TypedValue2(31, Integer.valueOf(productId)));
        }
        // dla szablonów filtruj po podtypie dokumentu
        if (docType == DocumentType.dtTemplate) {
            // Templates get criterion 34 with value 1029 on top of the type criterion.
            filterTypes.add(new TypedValue2(34, Integer.valueOf(1029)));
        }
        // The flags criterion is always appended last, so a non-null result is never empty.
        filterTypes.add(TypedValue2.ofFlags(true));
        return filterTypes;
    }

    /**
     * Pobierz dokument o podanym identyfikatorze.
     *
     * @param docId identyfikator dokumentu
     */
    public RecordList getDocumentsForId(int docId) throws DataException2 {
        RecordList reclist;
        // Reuses the full list criteria and adds an id criterion, so the document is returned only
        // if it also passes the type, product and template filters.
        ArrayList<TypedValue2> filterTypes = buildFilterCriteria();
        if (filterTypes != null) {
            filterTypes.add(new TypedValue2(1, Integer.valueOf(docId)));
            reclist = ((TAppInvent) InventApp.app).database.queryReceipts(false, -1, -1,
                    filterTypes.toArray(new TypedValue2[1]));
        } else {
            reclist = new RecordList(new ArrayList());
        }
        return reclist;
    }

    /**
     * Pobierz listę dokumentów
     *
     * @return lista dokumentów
     */
    public RecordList getAllDocuments() throws DataException2 {
        RecordList reclist;
        ArrayList<TypedValue2> filterTypes = buildFilterCriteria();
        if (filterTypes != null) {
            reclist = ((TAppInvent) InventApp.app).database.queryReceipts(false, -1, -1,
                    filterTypes.toArray(new TypedValue2[1]));
        } else {
            reclist = new RecordList(new ArrayList());
        }
        return reclist;
    }

    /**
     * Odrzuca oczekujący dokument i kończy jego przetwarzanie.
     *
     * @param docId identyfikator dokumentu
     */
    public void rejectDocument(int docId, int clearSpousal) {
        // Only pending documents are handled. PREPARED documents keep their complement, but they
        // are still processed like the others.
        try {
            Document receipt = ((TAppInvent) InventApp.app).database.loadReceipt(docId);
            if (receipt.pending) {
                // Marked REJECTED when the purpose is 3 and the type is not a customer order, or
                // when completion is pending.
                if (receipt.documentPurpose == 3 && !receipt.complement.equals("PREPARED") && DocumentUtils.isNotCustomerOrder(receipt.documentType)) {
                    receipt.setComplement("REJECTED");
                } else if (DocumentUtils.isCompletionPending(receipt.documentType, receipt.documentPurpose, receipt.complement) && !receipt.complement.equals("PREPARED")) {
                    receipt.setComplement("REJECTED");
                }
                processDocument(receipt, clearSpousal);
            }
        } catch (Throwable e) {
            InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
        }
    }

    /**
     * Kończy przetwarzanie oczekującego dokumentu i aktualizuje listę.
     *
     * @param receipt dokument
     */
    public void processDocument(Document receipt, int doCloseOnError) {
        try {
            // The document is marked not pending before it becomes the current document and is
            // refreshed.
            receipt.pending = false;
            ((TAppInvent) InventApp.app).setCurrentDocument(receipt, 2);
            ((TAppInvent) InventApp.app).refreshCurrentDocument(true, false, false, false);
            // For this document type, the first document returned by loadDocumentType with code 23
            // is also marked not pending and saved as the associated document.
            if (DocumentUtils.isMmwDocument(receipt.documentType)) {
                // Pobierz powiązany dokument MM
                ServiceWrapper wrapper = ((TAppInvent) InventApp.app).loadDocumentType(receipt.receiptId, receipt.storeId, 23);
                if (wrapper != null && ((ArrayList) wrapper.delegate).size() > 0) {
                    Document movementDoc = (Document) ((ArrayList) wrapper.delegate).get(0);
                    movementDoc.pending = false;
                    ((TAppInvent) InventApp.app).clearAssociatedDocument();
                    ((TAppInvent) InventApp.app).setAssociatedDocument(movementDoc);
                    ((TAppInvent) InventApp.app).saveAssociatedDocument();
                }
            }
            // koniec pracy z dokumentem
            ((TAppInvent) InventApp.app).clearCurrentDocument();
            ((TAppInvent) InventApp.app).clearAssociatedDocument();

            InventApp.logger.log(Level.INFO,
                    InventApp.app.getApplicationContext().getString(R.string.fmt_completed_document, "Document list", receipt.docNumber, Integer.valueOf(receipt.receiptId)));
            // Aktualizacja listy w wątku interfejsu.
            requireActivity().runOnUiThread(new DispatchRunnable6(this, doCloseOnError, 9));
        } catch (Exception e) {
            InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Sprawdza, czy bieżący użytkownik jest właścicielem dokumentu.
     *
     * @param receipt instancja dokumentu bieżącego
     * @return true jeśli dokument nie ma właściciela lub należy do bieżącego użytkownika.
     */
    public boolean checkCurrentDocument(Document receipt) {
        // An empty lock login means anyone may open the document.
        if (!receipt.frozenOperatorLogin.isEmpty()) {
            TAppInvent app = (TAppInvent) InventApp.app;
            // A different logged-in user gets a "document locked" message and false. With no
            // logged-in user the result is false and no message is shown.
            if (app.currentUser != null) {
                // Sprawdź, czy użytkownik ma prawo edytować dokument.
                if (app.currentUser.loginName.equals(receipt.frozenOperatorLogin)) {
                    return true;
                }
                TAppInvent.notifier.showMessageText(getActivity(), getString(R.string.covers_app), getString(R.string.msg_document_locked));
            }
            return false;
        }
        return true;
    }

    public int getCustomerId() {
        // Returns -1 when no customer filter has been stored.
        return prefs.getInt("Document.List.Fragment.Filters.CustomerId", -1);
    }

    @Override
    public void onResult(Object data) {
        // The result must be an Integer or null; null makes completeDocument reload the whole
        // list.
        var result = (Integer) data;
        completeDocument(result);
    }
}
