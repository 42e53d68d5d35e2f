/*
 * Shows a filterable, swipe-refreshable list of remote document headers and lets the user import
 * one or several of them. newInstance packs the list and options into a Bundle, and onCreate
 * unpacks them with the same keys. onCreateView builds the adapter with description complements
 * read from the local database, and onViewCreated decides whether import is blocked. A tap, or the
 * proceed button in selection mode, goes through importDocuments. That method runs
 * downloadDocuments on an AppThread, which asks the questions, downloads, and replaces the content
 * frame with CompletionDocumentList. Filter, removal and update callbacks all re-run updateFilter
 * so the list and the empty view stay in step.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import unnamed.InventApp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import lib.shared.core.app.base.MessageBox;
import lib.shared.core.app.base.WaitDialog;
import lib.shared.core.app.data.document.Document;
import lib.shared.core.app.data.document.DocumentHeader;
import lib.shared.core.app.data.editor.mode.DocumentEditor;
import lib.shared.core.app.data.remote.model.RemoteDocuments.SimpleDocument;
import lib.shared.core.app.data.util.AppThread;
import lib.shared.core.app.database.Criterion;
import lib.shared.core.app.database.DatabaseException;
import lib.shared.core.app.database.enums.DescriptionKind;
import lib.shared.core.app.progress.ProgressUpdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.android.commonui.RecyclerItemClickListener;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;

public class DocumentHeaderListToImport extends Fragment implements DocumentListCallback
{
    /**
     * The full list handed in through the arguments; the adapter receives this list, and filtering
     * happens inside the adapter.
     */
    private List<SimpleDocument> documents = new ArrayList<>();
    private DocumentHeaderAdapter adapter;
    /**
     * When true, taps toggle selection and the select-all bar is visible; when false, a tap
     * imports that single document at once.
     */
    private boolean selectDocsEnabled;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private int titleResId;
    private DocumentFilter documentFilter;
    private String filterKey;
    /**
     * Set in onViewCreated and checked by importDocuments before any progress dialog is shown.
     */
    private boolean importBlocked = false;
    /**
     * Shared by every import entry point, so a tap and the proceed button together are also
     * debounced against getClickDelay().
     */
    private long lastClickTime = 0;

    /**
     * Turns the filter keys into one query string for the adapter's Filter. The two state keys
     * become "isinactive" or "isactive", and any other key is appended unchanged, with no
     * separator, in the set's iteration order. For example, the INACTIVE key together with "abc"
     * gives either "isinactiveabc" or "abcisinactive".
     */
    private void updateFilter()
    {
        Set<String> filters = documentFilter.getFilters();
        StringBuilder aggregatedFilter = new StringBuilder();
        for (String filter : filters) {
            if (filter.equals(DialogDateFilter.State.INACTIVE.getKey()))
                aggregatedFilter.append("isinactive");
            else if (filter.equals(DialogDateFilter.State.ACTIVE.getKey()))
                aggregatedFilter.append("isactive");
            else
                aggregatedFilter.append(filter);
        }
        // The selection is cleared on every filter change before the new filter runs.
        adapter.clearSelection(false);
        adapter.getFilter().filter(aggregatedFilter.toString(), new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                // Decides visibility from the adapter's item count after filtering rather than
                // from the count argument, and shows the empty view when no rows remain.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Queries local headers matching the given id with state true and returns the first one. It
     * returns null when nothing matches or when the query throws, in which case the exception is
     * logged.
     */
    private DocumentHeader findDocumentHeader(int documentType)
    {
        DocumentHeader document = null;

        List<DocumentHeader> documentHeaders = null;

        List<Criterion> criteria = new ArrayList<>();
        criteria.add(Criterion.byId(documentType));
        criteria.add(Criterion.byState(true));

        try {
            documentHeaders = TAppInvent.getInstance().database.getDocumentHeaders(criteria.toArray(new Criterion[1])).toList();
            if (documentHeaders.size() > 0)
                document = documentHeaders.get(0);
        }
        catch (DatabaseException e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return document;
    }

    private Map<Integer, String> loadDescComplements()
    {
        // The array has one slot per document so indices line up with the list; slots for type 49
        // are simply not filled.
        int[] documentTypes = new int[documents.size()];
        for (int i = 0; i < documents.size(); i++) {
            // Documents of type 49 are left out of the lookup
            if (documents.get(i).type != 49)
                documentTypes[i] = documents.get(i).id;
        }
        Map<Integer, String> complements = null;
        try {
            // On a DatabaseException the result stays null, and that null is what the adapter
            // receives.
            complements = TAppInvent.getInstance().database.getDescriptions(documentTypes, DescriptionKind.DescComplement);
        }
        catch (DatabaseException e) {
            e.printStackTrace();
        }
        return complements;
    }

    private void importDocuments(List<SimpleDocument> documents)
    {
        // Clicks closer than getClickDelay() ms to the previous accepted one are ignored before
        // any check or dialog.
        if (SystemClock.elapsedRealtime() - lastClickTime < TAppInvent.getInstance().getClickDelay()) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (importBlocked) {
            // In the blocked state only an info message appears; no progress dialog or thread is
            // created.
            TAppInvent.notifier.showInfo(requireActivity(), R.string.cannot_import_next_receipt_due_to_serial_condition);
            return;
        }

        // Show progress dialog
        WaitDialog progressDialog = new WaitDialog(requireActivity());
        progressDialog.setTitle(InventApp.app.getString(R.string.import_lists));
        progressDialog.show();

        // Start import in separate thread
        ProgressUpdater updater = new ProgressUpdater(progressDialog, getActivity());
        AppThread importDocumentsThread = new AppThread(() -> downloadDocuments(documents, updater), "ChooseDocumentToImport.ImportDocument");
        importDocumentsThread.start();
    }

    /**
     * Runs on the AppThread, and the question dialogs return their answers to it. The first
     * document found locally triggers an overwrite question, and the loop stops there. NO ends the
     * import, and when exactly one document was chosen it also offers to open the local copy in
     * preview. YES breaks out and leaves yesOrNo non-null, so the general download question below
     * is skipped. Only when none exist locally does yesOrNo stay null and that question get asked.
     */
    private void downloadDocuments(List<SimpleDocument> documents, ProgressUpdater updater)
    {
        // Sprawdź czy istnieje dokument o tym samym typie
        MessageBox.Result yesOrNo = null;
        for (SimpleDocument docHeader : documents) {
            DocumentHeader localDoc = findDocumentHeader(docHeader.id);
            if (localDoc != null) {
                yesOrNo = TAppInvent.notifier.showQuestionOnUi(requireActivity(), getString(R.string.update_document),
                        getString(R.string.warning_local_changes_will_be_deleted), getString(R.string.yes),
                        getString(R.string.no), "", false);
                if (yesOrNo == MessageBox.Result.NO) {
                    // The progress dialog is finished before the preview question so it does not
                    // cover it.
                    updater.finish();
                    // Zaproponuj podgląd
                    if (documents.size() == 1) {
                        yesOrNo = TAppInvent.notifier.showQuestionOnUi(requireActivity(),
                                InventApp.app.getString(R.string.document_opening),
                                InventApp.app.getString(R.string.document_opening_ask_open_preview),
                                InventApp.app.getString(R.string.yes),
                                InventApp.app.getString(R.string.no),
                                "", false);
                        if (yesOrNo == MessageBox.Result.YES) {
                            Document document = null;
                            try {
                                // Pobierz nagłówek dokumentu
                                document = TAppInvent.getInstance().database.getDocument(documents.get(0).id);
                            }
                            catch (DatabaseException e) {
                                InventApp.logger.log(Level.SEVERE, "[documentList.onItemClick] " + InventApp.app.getString(R.string.document_get_from_local_database_failed) + e.getMessage(), e);
                            }
                            if (document != null) {
                                try {
                                    TAppInvent.getInstance().openDocument(document, DocumentEditor.Mode.PREVIEW);
                                    DocumentOpener.open(requireActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    return;
                }
                break;
            }
        }

        // Potwierdzenie pobrania
        if (yesOrNo == null) {
            // The wording depends only on the first document's type. Two documents whose first is
            // type 156 give download_sets_question; one document of another type gives
            // download_doc_question.
            int messageId = R.string.download_doc_question;
            // Type 156 documents are sets
            if (documents.get(0).type == 156)
                messageId = documents.size() == 1 ? R.string.download_set_question : R.string.download_sets_question;
            else
                messageId = documents.size() == 1 ? R.string.download_doc_question : R.string.download_docs_question;
            yesOrNo = TAppInvent.notifier.showQuestionOnUi(requireActivity(), getString(R.string.downloading),
                    getString(messageId), getString(R.string.download),
                    getString(R.string.cancel), "", false);
            if (yesOrNo == MessageBox.Result.NO) {
                updater.finish();
                return;
            }
        }

        // Pobierz dokumenty
        DocumentDownloader downloader = new DocumentDownloader(requireActivity(), documents, null, updater);
        List<Document> downloadedDocs = downloader.download(true, true, true, true);
        // When nothing was downloaded, the fragment stays as it is.
        if (downloadedDocs.size() > 0) {
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                    .replace(R.id.content_frame, CompletionDocumentList.newInstance(downloadedDocs, true, titleResId, documentFilter, filterKey))
                    .commit();
        }
    }

    /**
     * Must run on the UI thread; updateHeaders posts it with runOnUiThread after refreshHeaders
     * finishes or fails.
     */
    private void hideRefreshing() {
        adapter.notifyDataSetChanged();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void updateHeaders()
    {
        try {
            // Runs on the AppThread started by refreshDocuments. A failure is reported, but the
            // spinner is still stopped afterwards.
            adapter.refreshHeaders();
        }
        catch (Exception e) {
            TAppInvent.notifier.showErrorDetails(getActivity(), InventApp.app.getString(R.string.error),
                    "[updateDocumentsWithoutDetails] " + getString(R.string.updateDocHeadersError), e);
        }
        requireActivity().runOnUiThread(() -> hideRefreshing());
    }

    private void refreshDocuments()
    {
        // Jeśli nie ma dokumentów, to nie ma nic do weryfikacji
        if (adapter.getItemCount() > 0) {
            AppThread checkHeadersThread = new AppThread(() -> updateHeaders());
            checkHeadersThread.start();
        }
        else if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public static DocumentHeaderListToImport newInstance(List<SimpleDocument> documents, boolean selectDocsEnable, int resIdTitle, DocumentFilter documentFilter, String filterKey) {
        DocumentHeaderListToImport fragment = new DocumentHeaderListToImport();
        Bundle args = new Bundle();
        // The keys written here must match those read in onCreate; the list travels as a
        // Parcelable array.
        args.putParcelableArray("simpleDocuments", documents.toArray(new SimpleDocument[0]));
        args.putBoolean("selectDocsEnable", selectDocsEnable);
        args.putInt("resIdTitle", resIdTitle);
        args.putParcelable("documentFilter", documentFilter);
        args.putString("filterKey", filterKey);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupTouchListener()
    {
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener()
                {
                    // Single and long clicks share this handler, so both behave the same.
                    private void handleClick(int position) {
                        // A negative position, with no item under the touch, is ignored.
                        if (position < 0) {
                            return;
                        }
                        if (selectDocsEnabled) {
                            adapter.toggleSelection(position);
                        }
                        else {
                            // Import list
                            importDocuments(new ArrayList<>(Collections.singletonList(adapter.getDocument(position))));
                        }
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        handleClick(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        handleClick(position);
                    }
                }));
    }

    @Override
    public void onFilterChanged(Set<String> newFilter) {
        // The new set is stored in documentFilter first because updateFilter reads it from there.
        documentFilter.setFilters(newFilter);
        updateFilter();
    }

    @Override
    public void onDocumentsRemoved(int[] positions) {
        // Rows are removed first, then the current filter is reapplied so the empty view reflects
        // the new count.
        adapter.removeDocuments(positions);
        updateFilter();
    }

    @Override
    public void onSelectionModeChanged(boolean enable) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Parcelable[] parcelables = getArguments().getParcelableArray("simpleDocuments");
            // The Bundle returns a Parcelable[]; Arrays.copyOf with SimpleDocument[].class builds
            // a correctly typed array, which a direct cast would not give.
            SimpleDocument[] documents = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, SimpleDocument[].class);
            if (documents != null) {
                this.documents = new ArrayList<>(Arrays.asList(documents));
            }
            this.selectDocsEnabled = getArguments().getBoolean("selectDocsEnable");
            this.titleResId = getArguments().getInt("resIdTitle");
            this.documentFilter = getArguments().getParcelable("documentFilter");
            this.filterKey = getArguments().getString("filterKey");
            // A non-empty key is normalised to end with "/", so "abc" becomes "abc/"; null or
            // empty keys are left alone.
            if (this.filterKey != null && !this.filterKey.isEmpty()) {
                if (!this.filterKey.endsWith("/")) this.filterKey += "/";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_document_list_headers, container, false);

        TextView titleTextView = (TextView) root.findViewById(R.id.document_list_title);
        // The view is a CardView, which extends FrameLayout, so the assignment holds.
        FrameLayout filterLayout = (CardView) root.findViewById(R.id.document_filter);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.document_list_to_import);
        this.emptyView = (TextView) root.findViewById(R.id.item_list_empty);
        this.swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.document_list_swipe_refresh_layout);
        LinearLayout selectDocsLayout = (LinearLayout) root.findViewById(R.id.select_docs);
        Button selectAllDocsButton = (MaterialButton) root.findViewById(R.id.select_all_docs);
        Button deSelectAllDocsButton = (MaterialButton) root.findViewById(R.id.deselect_all_docs);
        ImageButton importDocumentsButton = (ImageButton) root.findViewById(R.id.proceed);

        titleTextView.setText(this.titleResId);

        filterLayout.setOnClickListener(new FilterClickListener());
        selectAllDocsButton.setOnClickListener(new SelectAllListener());
        deSelectAllDocsButton.setOnClickListener(new DeselectAllListener());
        importDocumentsButton.setOnClickListener(new ProceedClickListener());

        if (selectDocsEnabled) {
            selectDocsLayout.setVisibility(View.VISIBLE);
        }

        // Complements are read from the database on the UI thread before the adapter is built,
        // because the adapter takes them in its constructor.
        Map<Integer, String> complements = loadDescComplements();
        adapter = new DocumentHeaderAdapter(documents, complements, selectDocsEnabled, filterKey);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        return root;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh.setOnRefreshListener(() -> refreshDocuments());

        try {
            // Import is blocked when the license is not the full version and the count is 5 or
            // more. A database error blocks import regardless of the license.
            int count = TAppInvent.getInstance().database.countDocuments(null, false, null, Document.Status.Unknown.toString());
            if (!TAppInvent.getInstance().getLicense().isFullVersion()) {
                if (count >= 5) {
                    importBlocked = true;
                }
            }
        }
        catch (DatabaseException e) {
            importBlocked = true;
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
        }

        setupTouchListener();
    }

    @Override
    public void onItemUpdated(int documentType, int position) {
        // The row is refreshed first, then the filter is reapplied in case the change moves the
        // item in or out of the visible set.
        adapter.updateItem(position);
        updateFilter();
    }

    private class ProceedClickListener implements View.OnClickListener
    {
        public void onClick(View v) {
            List<SimpleDocument> selectedDocuments = adapter.getSelectedDocuments();
            // With nothing selected the button does nothing, so no debounce time is used up.
            if (selectedDocuments.size() > 0) {
                importDocuments(selectedDocuments);
            }
        }
    }

    private class DeselectAllListener implements View.OnClickListener
    {
        public void onClick(View v) {
            adapter.clearSelection(true);
        }
    }

    private class SelectAllListener implements View.OnClickListener
    {
        public void onClick(View v) {
            adapter.selectAll();
        }
    }

    private class FilterClickListener implements View.OnClickListener
    {
        public void onClick(View v) {
            // The dialog receives the same DocumentFilter instance and filterKey this fragment
            // holds.
            DialogFilterCompletionDocument dialog = DialogFilterCompletionDocument.newInstance(documentFilter, filterKey, false);
            dialog.Q(getChildFragmentManager(), "DialogDocumentFilter");
        }
    }
}
