/*
 * Builds a filter dialog on top of the parent DocumentListFragment. It reads that fragment's
 * active filter labels and preferences to fill in the date, status, sending status, document type
 * and product captions, and it wires each card to a listener that opens a sub-dialog or clears a
 * filter. Results come back through setValue (date filters tagged "DialogDateFilter", a product
 * tagged "ProductListDialog") and through onItemEvent (a document type choice). Each of these
 * writes to the parent's preferences or adapter and then runs its filtering again. The parent
 * reference is taken in onAttach, so every later step depends on the dialog being shown as a child
 * of that list fragment.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

import unnamed.ChoiceItem;
import unnamed.CustomerPicker;
import unnamed.ZoomImplLegacy;
import unnamed.ClickListener;
import unnamed.DialogResultListener;
import unnamed.DialogRunnable;
import unnamed.DocumentListRunnable;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.DocumentFilterDialogListener;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.PriorityThread;
import unnamed.Product;
import unnamed.Checks;
import unnamed.ThrottledClickListener;
import unnamed.ViewFilter;

public class DialogDocumentFilter extends InventDialogFragment
	implements DialogResultListener, ItemEventListener {

	/**
	 * These views are found in onCreateDialog and kept as fields so that setValue, onItemEvent and
	 * the runnables given this can update the captions after the dialog is open.
	 */
	public TextView dateText;
	public TextView statusText;
	public TextView sentStatusText;
	public TextView statusFilterText;
	public TextView docTypeText;
	public TextView sourceText;
	public TextView productNameText;

	//dokumenty
	public CustomerPicker docTypePicker;
	/**
	 * Taken from the parent fragment in onAttach. It stays null when the parent is of another
	 * type, because the cast exception is only reported and not rethrown.
	 */
	public DocumentListFragment documentListFragment;
	/**
	 * When false, onCreateDialog hides the sending-status card.
	 */
	public boolean isSentStatus;
	/**
	 * Decides which cards are shown and gives the document type picker its starting name.
	 */
	public DocumentType docType;
	//szablony
	public DocumentType targetDocType;

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		try {
			// A null parent fragment casts without an exception, so only a parent of another class
			// reaches the catch.
			documentListFragment = (DocumentListFragment) getParentFragment();
		}
		catch (ClassCastException e) {
			Checks.reportError(context.getClass().getSimpleName()+" must implement FilterDocumentListener");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSentStatus = getArguments().getBoolean("isSentStatus");
			// The type code is read as an int, and a missing "docType" key reads as 0 before it
			// goes to fromCode.
			docType = DocumentType.fromCode(getArguments().getInt("docType"));
			//szablony
			if(getArguments().containsKey("targetDocType"))
				targetDocType = DocumentType.fromCode(getArguments().getInt("targetDocType"));
        }
    }
	
	@Override
	public final void setValue(DialogFragment dialog, Object result) {
		// Sub-dialogs are told apart only by their fragment tag. A tag that matches neither branch
		// leaves the sub-dialog open.
		if("DialogDateFilter".equals(dialog.getTag())){
			//uaktualnij filtrowanie na podstawie filtrow
			HashSet<String> filterKeys = new HashSet<>();
			// Only each filter's label is kept. The same label set is saved synchronously by
			// commit() and passed straight to applyFilters, so the stored set and the applied set
			// match.
			for (ViewFilter filter : (Set<ViewFilter>) result) {
				filterKeys.add(filter.label);
			}
			documentListFragment.prefs.edit().putStringSet("Document.List.Fragment.Filters", filterKeys).commit();
			documentListFragment.applyFilters(filterKeys, documentListFragment.getCustomerId());
			//ustaw aktualny filtr czasowy na podstawie filtrow
			dateText.setText(documentListFragment.currentFilter);
			dialog.dismiss();
		}
    	else if("ProductListDialog".equals(dialog.getTag())){
    		Product product = (Product)result;
			// This is the preference key that onCreateDialog checks to reload the product name.
			// The list is then refreshed on a priority thread with mode 2.
			documentListFragment.prefs.edit().putInt("Document.List.Fragment.Filters.ProductId", product.productId).commit();
			new PriorityThread(new DocumentListRunnable(documentListFragment, 2)).start();
			productNameText.setText(product.name);
			dialog.dismiss();
    	}
	}

	@Override
	public final void setTextValue(DialogFragment dialog, String value){
		// Plain text results carry no filter change, so the sub-dialog is only closed.
		dialog.dismiss();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View		layout = inflater.inflate(R.layout.dialog_document_filter, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

		CardView cardDate       = layout.findViewById(R.id.card_date);
		CardView cardSource     = layout.findViewById(R.id.card_source);
		CardView cardSentStatus = layout.findViewById(R.id.card_sent_status);
		CardView cardStatus     = layout.findViewById(R.id.card_status);
		CardView cardTemplate   = layout.findViewById(R.id.card_template);
		CardView cardDocType    = layout.findViewById(R.id.card_docType);
		CardView cardProduct    = layout.findViewById(R.id.card_product);

		ImageButton buttonClearStatus = layout.findViewById(R.id.create_document_statusbutton_clear);
		ImageButton buttonClearProduct = layout.findViewById(R.id.create_document_productbutton_clear);

		dateText        = layout.findViewById(R.id.date_text);
		statusText		= layout.findViewById(R.id.statusText);
		sentStatusText	= layout.findViewById(R.id.sentStatusText);
		statusFilterText= layout.findViewById(R.id.statusFilterText);
		docTypeText		= layout.findViewById(R.id.docTypeText);
		sourceText		= layout.findViewById(R.id.sourceText);
		productNameText         = layout.findViewById(R.id.productName);

		//obsługa pomocy
		AppCompatImageView helpButton = layout.findViewById(R.id.dialog_filter_documents_help_image_button);

		//ustaw aktualny filtr czasowy na podstawie filtrów
		dateText.setText(documentListFragment.currentFilter);

		//ustaw status dokumentu
		Set<String> filters = documentListFragment.getFilters();
		// The first matching label in this fixed order wins. For example, a set holding both
		// "rejected" and "realized" shows the rejected caption. A set with none of these labels
		// shows "all", and the caption is lowercased.
		int statusResId;
		if (filters.contains("waiting")) {
			statusResId = R.string.filters_document_status_sended;
		} else if (filters.contains("rejected")) {
			statusResId = R.string.document_status_rejected;
		} else if (filters.contains("confirmed")) {
			statusResId = R.string.filters_document_status_confirmed;
		} else if (filters.contains("inprogress")) {
			statusResId = R.string.document_status_in_process;
		} else if (filters.contains("partiallyrealized")) {
			statusResId = R.string.document_status_partially_realized;
		} else if (filters.contains("realized")) {
			statusResId = R.string.document_status_realized;
		} else if (filters.contains("prepare")) {
			statusResId = R.string.document_status_prepare;
		} else {
			statusResId = R.string.filters_document_status_all;
		}
		statusText.setText(getString(statusResId).toLowerCase());
		//ustaw status wysyłki
		Set<String> sentFilters = documentListFragment.getFilters();
		// "niewyslane" is checked before "wyslane". Both are whole set entries, so when both are
		// present the not-sent caption is shown.
		int sentStatusResId;
		if(sentFilters.contains("niewyslane")) {
			sentStatusResId = R.string.filters_document_status_niewyslane;
		}
		else if(sentFilters.contains("wyslane")){
			sentStatusResId = R.string.filters_document_status_wyslane;
		}
		else {
			sentStatusResId = R.string.filters_document_status_all;
		}
		sentStatusText.setText(getString(sentStatusResId).toLowerCase());

		// Active and inactive labels have their own caption, worked out by getStatusFilterLabel.
		statusFilterText.setText(getStatusFilterLabel());

		//jeśli szablon do wyboru docType
		if (targetDocType != null) {
			// With a template target type, the caption is that type's title resource (second
			// argument 0). Otherwise it is the generic "all" string.
			docTypeText.setText(InventApp.app.getApplicationContext().getString(DocumentUtils.getTitleResId(targetDocType, 0)));
		} else {
			docTypeText.setText(InventApp.app.getApplicationContext().getString(R.string.exchange_settings_all));
		}

		//jeśli ustawiono filtrowanie wg kontrahenta
		//pobierz jego dane
		if (documentListFragment.getCustomerId() > 0) {
			// A positive customer id starts a background lookup (mode 1), so the source caption is
			// filled in only after the dialog appears.
			new Thread(new DialogRunnable(this, 1)).start();
		}

		//jeśli ustawiono filtrowanie wg produktu
		//pobierz jego dane
		if (documentListFragment.prefs.getInt("Document.List.Fragment.Filters.ProductId", -1) > 0) {
			// A missing product id preference reads as -1 and skips the lookup. Any positive id
			// loads the product name in the background (mode 0).
			new Thread(new DialogRunnable(this, 0)).start();
		}

		//data -> dialog wyboru daty

		cardDate.setOnClickListener(new DocumentFilterDialogListener(this, 4));

		/* KONTRAHENT */
		cardSource.setOnClickListener(new DocumentFilterDialogListener(this, 6));

		/* STATUS WYSYŁKI */
		cardSentStatus.setOnClickListener(new DocumentFilterDialogListener(this, 5));

		/* STATUS */
		// ** OBSŁUGA WYBORU STATUSU DOKUMENTU */
		cardStatus.setOnClickListener(new DocumentFilterDialogListener(this, 3));

		/* TYP DOKUMENTU */
		// ** OBSŁUGA WYBORU TYPU DOKUMENTU */
		docTypePicker = new CustomerPicker(new ZoomImplLegacy(27, this), getActivity(), docType.name(), null);

		/* SZABLON */
		cardTemplate.setOnClickListener(new ThrottledClickListener(3, this));

		// The picker object acts as the click listener, so its selection reaches onItemEvent with
		// the "ChooseDocType" action.
		cardDocType.setOnClickListener(docTypePicker);

		//produkt -> dialog wyboru symbolu produktu
		cardProduct.setOnClickListener(new DocumentFilterDialogListener(this, 0));

		//clear status filter button
		buttonClearStatus.setOnClickListener(new DocumentFilterDialogListener(this, 1));

		//clear product filter button
		buttonClearProduct.setOnClickListener(new DocumentFilterDialogListener(this, 2));

		helpButton.setOnClickListener(new ClickListener(12, this));
		// The source card depends on the parent list's docType, while the product card below
		// depends on this dialog's own docType argument.
		final DocumentType dtOrder = DocumentType.dtOrderFromCustomer;

		DocumentType receivedDocType = documentListFragment.docType;
		//jeśli lista dokumentów dotyczy zamówien z kontrahenta
		//pokaż wybór kontrahenta
		if (receivedDocType == dtOrder) {
			cardSource.setVisibility(View.VISIBLE);//widoczne tylko dla zamówień
		}

		//pole status_dokumentu_wysyłki ma być niewidoczne
		if (!isSentStatus) {
			// The sending-status card is hidden unless the caller passed isSentStatus.
			cardSentStatus.setVisibility(View.GONE);
		}
		//ukryj filtrowanie wg typu dokumentu
		if (!DocumentUtils.hasDocTypeFilter(docType)) {
			// Whether a document type filter applies is decided by DocumentUtils for this dialog's
			// docType.
			cardDocType.setVisibility(View.GONE);
		}
		//jeśli pozycja nie jest zamówieniem od kontrahenta
		//ukryj filtrowanie wg produktu
		if (docType != dtOrder) {
			// The product filter card is shown only for customer orders.
			cardProduct.setVisibility(View.GONE);
		}
		//szablony
		//jeśli dotczy szablonów
		if (docType == DocumentType.dtTemplate) {
			// The template card is shown only for template lists.
			cardTemplate.setVisibility(View.VISIBLE);
		}

		builder.setView(layout);
		builder.setCancelable(true);

		return builder.create();

	}

	@Override
	public final void onItemEvent(View view, int position, Object result, String action) {
		// An id of 0 stands for every type and leaves the list empty. Any other id is mapped
		// through fromExportCode into a one-element list, which becomes the adapter's filter
		// before the parent reapplies its current filters and customer.
		if (action.equals("ChooseDocType")){
			ChoiceItem item = (ChoiceItem) result;
			docTypeText.setText(item.title);

			//określ docType docTypes
			ArrayList<DocumentType> newDocTypes = new ArrayList<>();
			if (item.id != 0) {
				newDocTypes.add(DocumentType.fromExportCode(item.id));
			}

			//przekaż do listy dokumentów
			//zakualizuj filtrowanie wg typu dokumentu
			//zaktualizuj typ dokumentu
			documentListFragment.adapter.statusFilter = newDocTypes;

			//poinformuj listę o filtrowaniu
			documentListFragment.applyFilters(documentListFragment.getFilters(), documentListFragment.getCustomerId());
		}
	}

	/**
	 * "inactive" is tested before "active", so a set holding both shows the inactive caption. A
	 * set with neither falls back to "all".
	 */
	public final String getStatusFilterLabel() {

		String statusFilterLabel;

		if (documentListFragment.getFilters().contains("inactive")) {
			statusFilterLabel = getString(R.string.filters_document_status_inactive);
		} else if (documentListFragment.getFilters().contains("active")) {
			statusFilterLabel = getString(R.string.filters_document_status_active);
		} else {
			statusFilterLabel = getString(R.string.filters_document_status_all);
		}

		return statusFilterLabel;

	}

}
