/*
 * Shows document headers in a dialog. The rows come either from a RecordList and CustomerList
 * handed to newInstance or, when those are missing, from data loaded on a background thread. Rows
 * can be tapped for preview or searched through a HeaderCallback session fed by the search view.
 * When openDocument is set, the first row is opened at once with the layout hidden. Templates go
 * to a background runnable, while plain documents go through submitDocument, which shows a wait
 * dialog and runs DocumentActionTask with it. The chosen target type and receipt ids are kept in
 * saved state, and the search session is stopped when the view is destroyed.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ActionHandler;
import unnamed.BitSetChain;
import unnamed.Cancellable;
import unnamed.ControlRunnable;
import unnamed.CustomerList;
import unnamed.EmptyCancelListener;
import unnamed.DispatchRunnable4;
import unnamed.DispatchRunnable6;
import unnamed.DocumentActionTask;
import unnamed.DocumentAdapter;
import unnamed.DocumentHandle;
import unnamed.DocumentType;
import unnamed.Document;
import unnamed.HeaderCallback;
import unnamed.HeaderCallbackFactory;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import unnamed.ItemEventListener;
import unnamed.DocumentListRow;
import unnamed.MultiTask;
import unnamed.OnItemSelectedListener;
import unnamed.PagedSearchAdapter;
import unnamed.PriorityThread;
import unnamed.WaitDialog;
import unnamed.RecordList;
import unnamed.CancellableReceiver;

public class DialogDocumentHeaders extends InventDialogFragment
	implements ItemEventListener, OnItemSelectedListener, CancellableReceiver {

	public RecyclerView recyclerView;
	public ProgressBar progressBar;

	/**
	 * recordList, headersSource, relatedReceipt and searchSession are set directly by newInstance
	 * and are not in the arguments bundle. A fragment rebuilt through the no-argument constructor
	 * therefore has them null and takes the background loading path in onCreateDialog.
	 */
	public RecordList recordList;
	public CustomerList headersSource;
	/**
	 * Holds the menu handed over through onResult so that onPause can cancel it.
	 */
	public Cancellable contextMenu = null;
	public int[] documentIds;
	public int relatedDocument;
	public Document relatedReceipt;
	public int titleResId;
	public boolean enablePreview;
	public boolean withSearch;
	public String docNr;
	public boolean finishActivity;
	public boolean openDocument;
	public HeaderCallback searchSession;

	public DocumentAdapter adapter;
	public DocumentType targetDocType = null;
	public Document selectedReceipt = null;
	/**
	 * Starts at -1. After restoring state, a key missing from the bundle reads as 0.
	 */
	public int receiptId = -1;
	public int posId = -1;
	public boolean showNavigation = false;

	/**
	 * The framework rebuilds the fragment through this constructor, so callers use newInstance to
	 * supply the data.
	 */
	public DialogDocumentHeaders() {
		//brak implementacji
	}

	public static DialogDocumentHeaders newInstance(RecordList list, int[] docIds, CustomerList listSource,
													int titleId, boolean enablePreview, Document relatedRec,
													boolean withSearch, String docNum, boolean finishActivity,
													boolean openDoc, HeaderCallback searchSession, boolean showNavigation) {
		DialogDocumentHeaders dlg = new DialogDocumentHeaders();
		dlg.recordList = list;
		dlg.headersSource = listSource;
		dlg.relatedReceipt = relatedRec;
		dlg.searchSession = searchSession;

		Bundle args = new Bundle();
		args.putIntArray("documentIds", docIds);
		// Stores the related receipt id, or -1 when there is none. onCreateDialog then treats a
		// positive value with no relatedReceipt object as data still to load.
		args.putInt("relatedDocument", relatedRec != null ? relatedRec.receiptId : -1);
		args.putInt("titleResId", titleId);
		args.putBoolean("enablePreview", enablePreview);
		args.putBoolean("withSearch", withSearch);
		args.putString("docNr", docNum);
		args.putBoolean("finishActivity", finishActivity);
		args.putBoolean("openDocument", openDoc);
		args.putBoolean("showNavigation",showNavigation);
		dlg.setArguments(args);

		return dlg;
	}

	/**
	 * Template rows are handled asynchronously by dispatch code 9. Any other row is submitted
	 * right away against relatedReceipt.
	 */
	public final void openDocumentOrTemplate(final View item, final DocumentListRow listItem) {
		//szablon lub dokument
		if (listItem.type == DocumentType.dtTemplate) {
			new PriorityThread(new DispatchRunnable4(9, this, listItem, item)).start();
		} else {
			submitDocument(listItem, relatedReceipt, showNavigation);
		}
	}

	/** Zapis dokumentu
	 *
	 * @param newItem dane nowe
	 * @param existingReceipt dokument powiązany
	 */
	public final void submitDocument(DocumentListRow newItem, Document existingReceipt, boolean showNavigation) {

		//pokaż kontrolkę
		WaitDialog progressDialog = new WaitDialog(requireActivity());
		// The wait dialog is shown before the worker thread starts. The handle wraps it with the
		// activity so the task can report progress and close it.
		progressDialog.setTitle(getString(R.string.Saving_document));
		progressDialog.show();
		DocumentHandle handle = new DocumentHandle(progressDialog,requireActivity());
		handle.setMessage(getString(R.string.Saving_document));
		//wykonaj
		new PriorityThread(new DocumentActionTask(this, newItem, handle,
			existingReceipt, showNavigation)).start();
	}

	@Override
	public final void onItemEvent(View item, int position, Object tag, String action) {
		// Only the template document type choice is acted on. Its tag and view are passed
		// unchanged to dispatch code 10 on a priority thread.
		if (action.equals("TemplateChooseDocTypeTag")){
			new PriorityThread(new DispatchRunnable4(10, this, tag, item)).start();
		}
	}

	@Override
	public final void onResult(Cancellable menu) {
		contextMenu = menu;
	}

	@Override
	public final void onPriceLevelSelected(int position) {
		// A price level choice is ignored until a target document type has been chosen.
		if(targetDocType != null)
			new PriorityThread(new DispatchRunnable6(this, position, 6)).start();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			documentIds = getArguments().getIntArray("documentIds");
			relatedDocument = getArguments().getInt("relatedDocument");
			titleResId = getArguments().getInt("titleResId");
			enablePreview = getArguments().getBoolean("enablePreview");
			withSearch = getArguments().getBoolean("withSearch");
			docNr = getArguments().getString("docNr");
			finishActivity = getArguments().getBoolean("finishActivity");
			openDocument = getArguments().getBoolean("openDocument");
			showNavigation = getArguments().getBoolean("showNavigation");
		}
		// Saved values override the defaults. A bundle without a key yields 0 for that field.
		if (savedInstanceState != null)	{
			targetDocType = DocumentType.fromCode(savedInstanceState.getInt("targetDocType"));
			receiptId = savedInstanceState.getInt("receiptId");
			posId = savedInstanceState.getInt("posId");
		}
	}

	@Override
	public final void onDestroyView(){
		super.onDestroyView();
		// Stops the search session started or attached in onCreateDialog.
		if(searchSession != null){
			searchSession.stop();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Cancels any open context menu so that it does not outlive the paused dialog.
		if(contextMenu != null){
			contextMenu.cancel();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// receiptId and posId are written only when a receipt was selected, and targetDocType only
		// when one was chosen.
		if (targetDocType != null) {
			savedInstanceState.putInt("targetDocType", targetDocType.code);
		}
		if (selectedReceipt != null) {
			savedInstanceState.putInt("receiptId", selectedReceipt.receiptId);
			savedInstanceState.putInt("posId", selectedReceipt.posId);
		}
	}

	@Override
	public final void onStart(){
		super.onStart();
		Dialog dialog = getDialog();
		// With openDocument set, the layout is hidden, so the window dim is turned off and the
		// invisible dialog does not darken the screen.
		if(openDocument && dialog != null) {
			if(dialog.getWindow() != null) {
				dialog.getWindow().setDimAmount(0.0f);
			}
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		//get window layout from the inflater
		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_document_headers, null);
		//wbuduj layout w standardowy obiekt alertu
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A cancel listener is set on the builder, so cancelling goes through EmptyCancelListener.
		builder.setOnCancelListener(new EmptyCancelListener());

		TextView title = layout.findViewById(R.id.title);
		SearchView searchView = layout.findViewById(R.id.dialog_document_headers_search_view);
		recyclerView = layout.findViewById(R.id.dialog_document_headers_recycler_view);
		progressBar = layout.findViewById(R.id.dialog_document_headers_progress_bar);

		// titleResId must be a valid string resource id, because setText(int) looks it up.
		title.setText(titleResId);

		// The list is built here only when both sources exist and any related document is already
		// available. For example, relatedDocument 15 with a null relatedReceipt goes to the
		// background load with ControlRunnable code 25.
		if (recordList != null && headersSource != null
				&& (relatedDocument <= 0 || relatedReceipt != null)) {

			// utwórz nowy adapter
			if (withSearch) {
				// Search lists use the paged search adapter, and other lists use the plain one.
				adapter = new PagedSearchAdapter(recordList, headersSource);
			} else {
				adapter = new DocumentAdapter(recordList, headersSource);
			}

			// ustaw adapter
			recyclerView.setAdapter(adapter);

			progressBar.setVisibility(View.GONE);

		} else {
			//pokaż kontrolkę postępu
			progressBar.setVisibility(View.VISIBLE);
			//pobierz dane w tle, by nie blokować interfejsu użytkownika
			new PriorityThread(new ControlRunnable(25, this)).start();
		}
		// A new task is built from the current search view each time, so an existing session is
		// reattached to the new view, while a missing session is created and started.
		MultiTask task = new MultiTask(10, this, searchView);

		//jesli sesja wyszukiwania juz wystartowala, podłącz ją ponownie
		if (searchSession == null && withSearch) {
			// The session type depends on the selected profile. The factory can return null, and
			// then search runs without a session.
			searchSession = HeaderCallbackFactory.create(requireContext(), ((TAppInvent) InventApp.app).selectedProfile.type);
			// session may be null
			if (searchSession != null) {
				searchSession.start(task);
			}
		}
		else if(searchSession != null) {
			searchSession.attach(task);
		}

		//rejestracja obserwatora zachowania klikniecia na listę dokumentu
		if (enablePreview) {
			//rejestracja dotyku na elemencie listy
			recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getActivity(),
				recyclerView, new BitSetChain(this, 1)));
		}

		//jeśli należy filtrować
		if (withSearch) {

			// A given document number fills the query without submitting it (false), expands the
			// view and removes its focus.
			searchView.setVisibility(View.VISIBLE);
			//mam znacznik
			if (docNr != null)	{
				searchView.setQuery(docNr, false);
				searchView.setIconified(false);
				searchView.clearFocus();
			}

			//ustaw nasłuchiwanie
			searchView.setOnQueryTextListener(new ActionHandler(24, this));
		}

		// When recordList is present it must hold at least one item here, otherwise
		// get(0) throws.
		if (openDocument && recordList != null) {
			// The dialog content stays hidden while the first row of recordList.delegate is opened
			// directly.
			layout.setVisibility(View.GONE);
			ArrayList<DocumentListRow> items = (ArrayList<DocumentListRow>) recordList.delegate;
			openDocumentOrTemplate(layout, items.get(0));
		}

		//show dialog
		builder.setView(layout);
		// Builds the dialog from the prepared layout.
		return builder.create();

	}

}
