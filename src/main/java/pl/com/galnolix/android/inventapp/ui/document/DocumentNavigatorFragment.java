/*
 * Builds and wires the header screen for the document held as currentDocument on the application
 * object. onCreateView records the arguments (new document, complement, type) and picks a layout.
 * onViewCreated then combines them with the document's own type, whether it already has a server
 * id, and the shared documentState mode to decide which fields are visible, clickable or
 * read-only. Clicks go to DocumentNavigatorClickListener and ItemEditHolder objects that carry
 * numeric codes, while changing values travel through DocumentViewModel and are drawn by
 * DocumentFieldUpdater observers. Choices from child dialogs come back through onItemEvent, which
 * writes them into the current document's fields or its semicolon-separated metadata.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import unnamed.InventApp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.ChooseIconElementDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogSwitch;

import unnamed.ChoiceItem;
import unnamed.Customer;
import unnamed.DataException;
import unnamed.DateConverter;
import unnamed.DateParseException;
import unnamed.DateValue;
import unnamed.DocumentType;
import unnamed.ActivityCallback;
import unnamed.ThreadUtil;
import unnamed.DocumentFieldUpdater;
import unnamed.DocumentViewModel;
import unnamed.DocumentNavigatorClickListener;
import unnamed.DocumentRefreshListener;
import unnamed.DocumentUtils;
import unnamed.ItemEditHolder;
import unnamed.ItemEventListener;
import unnamed.ListItem;
import unnamed.StoreInfo;
import unnamed.Decimal;
import unnamed.NavigatorKeyListener;
import unnamed.PostRunnable;
import unnamed.PriorityThread;
import unnamed.Document;
import unnamed.StatusHelper;
import unnamed.StoreSelectionCallback;
import unnamed.UiHelpers;
import unnamed.ViewStateHolder;

/**
 * onItemEvent throws for any tag it does not handle, so a new dialog that reports here needs its
 * own case there.
 */
public class DocumentNavigatorFragment extends Fragment implements ItemEventListener {

    /**
     * Null until onViewCreated obtains it through a ViewStateHolder built on the host activity;
     * selectPriceLevel reads and posts to it, so it must not run before the view is created.
     */
    public DocumentViewModel viewModel;
    /**
     * Assigned only in sendDocument, by casting the host activity; its isBusy flag decides the
     * reload-items argument passed when the document is saved.
     */
    public DocumentEditActivity editActivity;

    public MaterialButton confirmButton;

    public AppCompatTextView statusLabel;
    public AppCompatTextView infoLabel;

    public AppCompatTextView mainLabelView;
    public AppCompatTextView mainValueView;

    public AppCompatTextView quantityLabel;
    public AppCompatTextView quantityView;
    public AppCompatTextView amountView;
    public AppCompatTextView rateView;
    public AppCompatTextView currencyView;
    public AppCompatTextView taxView;
    public AppCompatTextView netAmountView;
    public AppCompatTextView priceLevelValue;
    public AppCompatTextView priceLevelView;
    public AppCompatTextView priceInfoView;
    public AppCompatTextView priceInfoValue;
    public AppCompatTextView referenceView;
    public AppCompatTextView commentView;
    public AppCompatTextView issueDateView;
    public AppCompatTextView deliveryDateView;

    /**
     * isEditable and isSummaryMode come from the argument type in onCreateView; hasLines and
     * isReadOnly are computed in onViewCreated and decide which fields get edit listeners.
     */
    public boolean isEditable = false;
    public boolean isNewDocument = false;
    public boolean hasLines = false;
    public boolean isComplement = false;
    public boolean isSummaryMode = false;
    /**
     * Only ever raised to true in this class, by the state check in onViewCreated.
     */
    public boolean isReadOnly = false;

    /**
     * Starts as the argument type, then is replaced with the current document's own type once the
     * view is created.
     */
    public DocumentType documentType = null;

    /**
     * Display pattern for both dates; stored realization dates are parsed with the dash-separated
     * yyyy-MM-dd pattern and then shown in this dotted one.
     */
    public final String datePattern = "yyyy.MM.dd";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // get current document type
        Bundle bundle = getArguments();
        // Fallback used when the fragment gets no arguments at all.
        documentType = DocumentType.dtFrozenInventory;
        if (bundle != null) {
            isNewDocument = bundle.getBoolean("isNewDoc", false);
            isComplement = bundle.getBoolean("isComplement", false);

            // Bundle.get returns null when the key is absent, so a bundle without docType replaces
            // the fallback with null.
            documentType = (DocumentType) bundle.get("docType");
        }

        // These two flags are fixed here from the argument type; onViewCreated later switches
        // documentType to the current document's type but does not recompute them.
        isEditable = DocumentUtils.isInventory(documentType);
        isSummaryMode = DocumentUtils.isLocation(documentType);

        // change layout for small sized screen
        int layoutId = R.layout.fragment_document_navigator;
        // Both layouts must contain every id looked up in onViewCreated, because the found views
        // are used without null checks.
        if (((TAppInvent) InventApp.app).isSmallScreen()) {
            layoutId = R.layout.fragment_document_navigator2;
        }

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        View view = requireView();
        // Taking focus on every resume lets the key listener set at the end of onViewCreated
        // receive key events; the view is made focusable in touch mode there so this request can
        // succeed.
        view.requestFocus();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // views
        // general elements
        confirmButton = view.findViewById(R.id.button_confirm);
        // Views kept in public fields can be reached by the listener and updater objects, which
        // are all constructed with this fragment; captions and nests used only during setup stay
        // local.
        infoLabel = view.findViewById(R.id.info);
        statusLabel = view.findViewById(R.id.status);

        mainValueView = view.findViewById(R.id.value);
        mainLabelView = view.findViewById(R.id.label);

        // document elements
        AppCompatTextView issueDateLabel = view.findViewById(R.id.issue_date_label);
        AppCompatTextView issueDeliveryLabel = view.findViewById(R.id.issue_delivery_label);
        issueDateView = view.findViewById(R.id.issue_date);
        quantityLabel = view.findViewById(R.id.quantity_label);
        AppCompatTextView note = view.findViewById(R.id.note);
        quantityView = view.findViewById(R.id.quantity);
        amountView = view.findViewById(R.id.amount);
        taxView = view.findViewById(R.id.tax);
        AppCompatTextView priceView = view.findViewById(R.id.price_title);
        rateView = view.findViewById(R.id.rate);
        netAmountView = view.findViewById(R.id.net_amount);
        currencyView = view.findViewById(R.id.currency);
        AppCompatTextView priceNestView = view.findViewById(R.id.price_nest);
        priceLevelView = view.findViewById(R.id.priceLevel);

        AppCompatTextView deliveryDateCaption = view.findViewById(R.id.issue_delivery);
        deliveryDateView = view.findViewById(R.id.delivery_date);

        AppCompatTextView commentCaption = view.findViewById(R.id.comment_title);
        commentView = view.findViewById(R.id.comment);
        AppCompatTextView referenceCaption = view.findViewById(R.id.reference_title);
        referenceView = view.findViewById(R.id.reference);
        AppCompatTextView priceLevelCaption = view.findViewById(R.id.priceLevel_title);

        priceLevelValue = view.findViewById(R.id.priceLevel_value);

        AppCompatTextView priceInfoNest = view.findViewById(R.id.price_info_nest);
        AppCompatTextView priceValue2Nest = view.findViewById(R.id.price_info_value_nest);

        priceInfoView = view.findViewById(R.id.price_info);
        priceInfoValue = view.findViewById(R.id.price_info_value);

        // The refresh gesture gets a listener only in the complement branch further down.
        SwipeRefreshLayout swiperRefresh = view.findViewById(R.id.swipe_container);

        // view model
        FragmentActivity currentActivity = requireActivity();

        ViewStateHolder holder = new ViewStateHolder(currentActivity);

        // Fields of this model are posted during setup and observed at the end of this method.
        viewModel = holder.obtainViewModel(DocumentViewModel.class);

        Document currentDocument = ((TAppInvent) InventApp.app).currentDocument;
        // This needs a current document. Whether it was sent (has a server id) decides what stays
        // editable below.
        hasLines = (currentDocument.externalId > 0);

        // Both stay null for inventory and summary types and when the lookups below fail; later
        // code checks store and customer before showing them, but the price helpers receive
        // customer as it is.
        Customer customer = null;
        StoreInfo store = null;

        documentType = currentDocument.documentType;

        if (isEditable || isSummaryMode) {
            // user shouldn't change document parameters

        } else {

            // A new document carries its customer and store objects; a saved one only holds ids,
            // so both are fetched from the database.
            if (isNewDocument) {
                customer = currentDocument.customer;
                store = currentDocument.store;
            } else {
                // show document details
                int customerId = currentDocument.customerId;
                // A failure is logged at SEVERE and setup continues; if getStore throws after
                // getCustomer succeeded, customer is set while store stays null.
                try {
                    customer = ((TAppInvent) InventApp.app).database.getCustomer(customerId);

                    int storeId = ((TAppInvent) InventApp.app).currentDocument.storeId;
                    store = ((TAppInvent) InventApp.app).database.getStore(storeId);
                } catch (Exception ex) {
                    InventApp.logger.logException(Level.SEVERE,
                            ex.getMessage(), ex);
                }
            }

        }

        // check if document can be completed
        boolean complementDocument = DocumentUtils.isPendingCompletion(((TAppInvent) InventApp.app).currentDocument);

        // A non-complement document that was already sent is always read-only. Otherwise it
        // becomes read-only only in document states 4 and 2.
        if (isComplement || !hasLines) {
            // Example: an unsent document in mode 4 becomes read-only, while the same document in
            // mode 3 stays writable.
            int documentState = ((TAppInvent) InventApp.app).documentState.mode;

            if (documentState == 4
                    || documentState == 2) {

                isReadOnly = true;
            }
        } else {
            isReadOnly = true;
        }

        // disable fading scroll
        View scrollView = view.findViewById(R.id.scrollView);
        // Keeps the scrollbar permanently visible instead of letting it fade.
        scrollView.setScrollbarFadingEnabled(false);

        MaterialButton button_cancel = view.findViewById(R.id.button_cancel);
        MaterialButton button_delete = view.findViewById(R.id.button_delete);

        ImageButton button_left = view.findViewById(R.id.button_left);
        ImageButton button_right = view.findViewById(R.id.button_right);

        // configure main buttons
        int documentState = ((TAppInvent) InventApp.app).documentState.mode;
        // Example: a sent order that is not a complement, opened in mode 1, skips this branch and
        // lands in the next one, which hides both buttons; in mode 4 the same document would get
        // codes 13 and 14.
        if (documentState == 4) {

            // proceed with document creation
            confirmButton.setOnClickListener(new DocumentNavigatorClickListener(this, 13));
            button_cancel.setOnClickListener(new DocumentNavigatorClickListener(this, 14));

            if (documentType == DocumentType.dtMW) {

                // don't allow to continue document creation
                confirmButton.setEnabled(false);
                confirmButton.setVisibility(View.GONE);
            }

        } else if ((!isComplement && hasLines) || (complementDocument && (documentState == 2))) {

            // Sent documents outside complement mode, and pending-completion documents in mode 2,
            // can be neither confirmed nor cancelled from here.
            confirmButton.setEnabled(false);
            confirmButton.setVisibility(View.GONE);

            button_cancel.setEnabled(false);
            button_cancel.setVisibility(View.GONE);

        } else {

            // Example: a receipt in mode 2 that reaches this branch loses confirm, while a receipt
            // in mode 1 gets codes 13 and 14 like any other type.
            boolean isReceiptFinished = documentState == 2
                    && DocumentUtils.isReceipt(documentType);

            if (isReceiptFinished) {
                // disable changing any parameters after receipt finished

                confirmButton.setEnabled(false);
                confirmButton.setVisibility(View.GONE);

                // Cancel is disabled but left visible and gets no listener, unlike confirm, which
                // is also hidden.
                button_cancel.setEnabled(false);
            } else {

                // proceed with document creation
                confirmButton.setOnClickListener(new DocumentNavigatorClickListener(this, 13));
                button_cancel.setOnClickListener(new DocumentNavigatorClickListener(this, 14));
            }
        }


        // The left button gets code 6 first; the branches below may hide it and show the right
        // button with another code instead.
        button_left.setOnClickListener(new DocumentNavigatorClickListener(this, 6));

        // Local aliases used for type comparisons throughout the rest of this method.
        DocumentType unconfirmedDelivery = DocumentType.dtOrderFromCustomer;
        DocumentType localCompletionDocument = DocumentType.dtInventData;
        // Example: a pending-completion order from a customer shows the right button with code 3
        // when opened as a complement, and the delete button with code 12 otherwise.
        if (complementDocument && (documentType == unconfirmedDelivery)) {

            if (isComplement) {
                button_left.setVisibility(View.GONE);
                button_right.setVisibility(View.VISIBLE);

                button_right.setOnClickListener(new DocumentNavigatorClickListener(this, 3));
            } else {
                button_delete.setVisibility(View.VISIBLE);
                button_delete.setOnClickListener(new DocumentNavigatorClickListener(this, 12));
            }
        } else if (complementDocument && (documentType == localCompletionDocument) && isComplement) {

            button_left.setVisibility(View.GONE);
            button_right.setVisibility(View.VISIBLE);

            button_right.setOnClickListener(new DocumentNavigatorClickListener(this, 4));
        } else if (hasLines && !isComplement) {

            // remove margins of the left button
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // New LinearLayout parameters replace whatever the layout gave the button, so only
            // wrap-content size with zero margins remains.
            layoutParams.setMargins(0, 0, 0, 0);

            button_left.setLayoutParams(layoutParams);
        }

        // This runs after the completion branch, and setOnClickListener replaces an earlier
        // listener: a pending-completion order from a customer opened as a complement in mode 1
        // ends with code 5 on the right button, not 3.
        int state = ((TAppInvent) InventApp.app).documentState.mode;
        if (state == 1) {
            if ((documentType == unconfirmedDelivery) || (documentType == DocumentType.dtWZ)) {

                button_left.setVisibility(View.GONE);
                button_right.setVisibility(View.VISIBLE);

                button_right.setOnClickListener(new DocumentNavigatorClickListener(this, 5));
            } else if (documentType == DocumentType.dtMMW) {
                button_left.setVisibility(View.GONE);
                button_right.setVisibility(View.VISIBLE);

                button_right.setOnClickListener(new DocumentNavigatorClickListener(this, 8));
            }
        }


        // issue date
        issueDateView.setText(((TAppInvent) InventApp.app).currentDocument.operationDate.format(datePattern));
        // The issue date can be edited only on a non-complement, unsent, writable document.
        if (!isComplement && !hasLines && !isReadOnly) {
            // Each ItemEditHolder here gets a field code: 1 for this issue date, 0 for the comment
            // and 2 for the delivery date.
            issueDateView.setOnClickListener(new ItemEditHolder(this,
                    ((TAppInvent) InventApp.app).currentDocument, 1));
        }

        // delivery date
        if (((TAppInvent) InventApp.app).currentDocument.realizationDate.isEmpty()) {
            // realizationDate must be non-null; when it is empty or fails to parse, the operation
            // date is shown in its place.
            deliveryDateView.setText(((TAppInvent) InventApp.app).currentDocument.operationDate.format(datePattern));
        } else {
            try {
                DateValue dateValue = DateConverter.parse("yyyy-MM-dd",
                        ((TAppInvent) InventApp.app).currentDocument.realizationDate);
                deliveryDateView.setText(dateValue.format(datePattern));
            } catch (DateParseException ignored) {
                // default date
                deliveryDateView.setText(((TAppInvent) InventApp.app).currentDocument.operationDate.format(datePattern));
            }
        }

        // Default sign code for the type; a third metadata field, when present, overrides it.
        int signCode = DocumentUtils.getSignCode(documentType);

        // additional metadata
        try {
            String[] metaData = ThreadUtil.split(((TAppInvent) InventApp.app).currentDocument.metadata, ";");

            // Example: metadata "2;5.00;1" has three fields and gives signCode 1, while the
            // two-field form written by selectPriceLevel keeps the default; a non-numeric third
            // field throws, is logged, and also leaves the default.
            if (metaData.length >= 3) {
                signCode = Integer.parseInt(metaData[2]);
            }
        } catch (Exception e) {
            InventApp.logger.logException(Level.WARNING,
                    e.getMessage(), e);
        }

        // Posting before the observers are registered at the end of this method still works, since
        // LiveData hands the latest value to an observer once it becomes active.
        if (isSummaryMode) {
            // summary views
            view.findViewById(R.id.price).setVisibility(View.GONE);
            amountView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);

            // hide prices
            viewModel.priceVisibility.postValue(View.GONE);

        }  else if (DocumentUtils.isPurchaseType(documentType) && (signCode == 0)) {

            // hide prices
            viewModel.priceVisibility.postValue(View.GONE);
            
        } else if (DocumentUtils.isSalesDocument(documentType)) {

            // setup price level widget
            priceLevelCaption.setVisibility(View.VISIBLE);
            // The level is derived from the document together with customer, which may be null at
            // this point.
            priceLevelValue.setVisibility(View.VISIBLE);

            Integer priceLevel = DocumentUtils.getParsedCount(((TAppInvent) InventApp.app).currentDocument, customer);
            viewModel.priceLevel.postValue(priceLevel);

            // configure discount field
            if (DocumentUtils.isDiscountApplicable(documentType, signCode)) {

                // For an order from a customer the discount appears in the value slot; for other
                // sales types it uses the info slot.
                if (documentType != unconfirmedDelivery) {
                    priceInfoNest.setVisibility(View.VISIBLE);
                    priceInfoView.setVisibility(View.VISIBLE);
                } else {
                    priceValue2Nest.setVisibility(View.VISIBLE);
                    priceInfoValue.setVisibility(View.VISIBLE);
                }

                Decimal discount = DocumentUtils.getPriceFromParams(((TAppInvent) InventApp.app).currentDocument, customer);
                // The discount is read from the document's parameters with customer, which may be
                // null, and is drawn by the discount observer.
                viewModel.discount.postValue(discount);
            }

            // add buttons
            if (!isComplement && !hasLines && !isReadOnly) {

                // Codes 10 and 7 are set only for a writable, unsent, non-complement document;
                // otherwise these views get no listener here.
                priceLevelValue.setOnClickListener(new DocumentNavigatorClickListener(this, 10));

                // prepare for editing discount
                priceInfoView.setOnClickListener(new DocumentNavigatorClickListener(this, 7));
                priceInfoValue.setOnClickListener(new DocumentNavigatorClickListener(this, 7));
            }


            // prepare for editing purchase price levels
            if (DocumentUtils.usesPurchasePriceLevels(documentType) && (signCode == 0)) {
                // This check runs regardless of the read-only test above and, when it passes,
                // replaces any code 10 listener on the price level with code 11.
                priceLevelValue.setOnClickListener(new DocumentNavigatorClickListener(this, 11));
            }
        }

        // document label and customer
        if (!(isEditable || isSummaryMode)) {
            // get comment field setting
            String comment;
            try {
                // Only the exact value "1" turns the comment line on; a failed read yields null
                // and, like any other value, leaves its visibility untouched.
                comment = ((TAppInvent) InventApp.app).database
                        .getConfigValue("Inne", "DodatkowyKomentarzNaDokumentach");
            } catch (DataException ex) {
                InventApp.logger.logException(Level.WARNING,
                        ex.getMessage(), ex);
                comment = null;
            }

            if ((comment != null) && comment.equals("1")) {

                // textComment must be non-null for the emptiness check below.
                String commentText = ((TAppInvent) InventApp.app).currentDocument.textComment;

                // comment line is visible
                commentCaption.setVisibility(View.VISIBLE);
                commentView.setVisibility(View.VISIBLE);

                // set configured comment
                if (!commentText.isEmpty() || DocumentUtils.isPendingCompletion(((TAppInvent) InventApp.app).currentDocument) || isReadOnly) {
                    // When that condition fails, the view keeps whatever text the layout gives it.
                    commentView.setText(((TAppInvent) InventApp.app).currentDocument.textComment);
                }

                // prepare for editing comments
                if (!isReadOnly && !DocumentUtils.isPendingCompletion(((TAppInvent) InventApp.app).currentDocument)) {

                    // Comments can be edited only on writable documents that are not pending
                    // completion.
                    commentView.setOnClickListener(new ItemEditHolder(this,
                            ((TAppInvent) InventApp.app).currentDocument,
                            0));
                }
            }

            // Shows this document's store; the transfer branch below can move it to the label and
            // put the associated document's store here instead.
            if (store != null) {
                mainValueView.setText(store.name);
            }

            DocumentType baseDocType = documentType;
            DocumentType baseDocumentType = ((TAppInvent) InventApp.app).currentDocument.sourceDocType;

            // A document counts as a transfer between stores (MMW) when its own type is one, or
            // when it is a template whose source type is one.
            if (DocumentUtils.isMmwDocument(baseDocType)
                    || ((baseDocumentType != null) && (baseDocType == DocumentType.dtTemplate)
                    && DocumentUtils.isMmwDocument(baseDocumentType))) {

                mainLabelView.setVisibility(View.VISIBLE);

                // show warehouse from the associated document
                try {
                    // Any exception from this lookup is logged and leaves the earlier text in
                    // place, while the listeners below are still set.
                    Document document = ((TAppInvent) InventApp.app).requireAssociatedDocument();

                    // A new associated document carries its store object; a saved one is looked up
                    // by its storeId.
                    String storeName = (isNewDocument)
                            ? document.store.name
                            :  ((TAppInvent) InventApp.app).database.getStore(document.storeId).name;

                    if (store != null) {
                        mainLabelView.setText(store.name);
                    }

                    mainValueView.setText(storeName);
                } catch (Exception ex) {
                    InventApp.logger.logException(Level.SEVERE,
                            ex.getMessage(), ex);
                }

                // For a template whose source type is a transfer, the warehouse step further down
                // can still replace code 1 on the value with code 2, because it tests only the
                // document's own type.
                mainLabelView.setOnClickListener(new DocumentNavigatorClickListener(this, 2));
                mainValueView.setOnClickListener(new DocumentNavigatorClickListener(this, 1));
                mainValueView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        InventApp.app.getApplicationContext().getDrawable(R.drawable.ic_baseline_expand_more_24), null);

                // The customer row is hidden because this slot shows warehouses instead.
                view.findViewById(R.id.info_holder).setVisibility(View.GONE);
            } else if (DocumentUtils.hasCustomer(documentType) && (customer != null)) {

                // Customer id and name go to the view model rather than straight to the views;
                // code 0 on the info label starts its click handling.
                viewModel.setCustomer(customer.customerId, customer.name);

                infoLabel.setOnClickListener(new DocumentNavigatorClickListener(this, 0));
            } else {
                view.findViewById(R.id.info_holder).setVisibility(View.GONE);
            }

            // The reference row shows for pending-completion documents that are not service
            // documents, and also for local completion documents even when they are.
            if (DocumentUtils.isPendingCompletion(((TAppInvent) InventApp.app).currentDocument)
                    && (!DocumentUtils.isServiceDocument(((TAppInvent) InventApp.app).currentDocument)
                    || (((TAppInvent) InventApp.app).currentDocument.documentType == localCompletionDocument))) {

                referenceCaption.setVisibility(View.VISIBLE);
                referenceView.setVisibility(View.VISIBLE);

                Document document = ((TAppInvent) InventApp.app).currentDocument;
                // get reference from document
                String reference = document.reference;
                if (!reference.isEmpty()) {
                    // fill the reference field in the background
                    new PriorityThread(new PostRunnable(19, this, document)).start();
                } else {
                    referenceView.setText("");
                }
            }

            if (isComplement) {
                // In complement mode the delivery date stays fixed, and refreshing is offered only
                // for pending-completion documents other than the two local completion types.
                deliveryDateView.setClickable(false);

                Document document = ((TAppInvent) InventApp.app).currentDocument;
                if (DocumentUtils.isPendingCompletion(document)
                        && ((document.documentType != localCompletionDocument)
                        && (document.documentType != DocumentType.dtLocalEditCompletion))) {

                    // enable pull to refresh
                    swiperRefresh.setEnabled(true);
                    FragmentActivity activity = requireActivity();

                    // The listener's fields are filled before it is registered, so a refresh never
                    // finds them unset.
                    DocumentRefreshListener onRefreshListener = new DocumentRefreshListener();
                    onRefreshListener.activity = activity;
                    onRefreshListener.refreshLayout = swiperRefresh;
                    onRefreshListener.isComplement = isComplement;
                    onRefreshListener.isNewDocument = isNewDocument;

                    swiperRefresh.setOnRefreshListener(onRefreshListener);
                }

            } else if (!hasLines && !isReadOnly) {

                // Warehouse choice with code 2 also needs the application to allow it and the type
                // not to be a transfer, whose warehouses are wired above.
                if (((TAppInvent) InventApp.app).canChangeWarehouse()
                        && !DocumentUtils.isMmwDocument(documentType)) {

                    // allow to choose warehouse
                    mainValueView.setOnClickListener(new DocumentNavigatorClickListener(this, 2));
                }

                // Code 2 makes the delivery date editable for unsent, writable, non-complement
                // documents.
                deliveryDateView.setOnClickListener(new ItemEditHolder(this,
                        ((TAppInvent) InventApp.app).currentDocument, 2));
            }

        }

        // Inventory types drop the price block and show the active store in the main value slot.
        if (isEditable) {
            view.findViewById(R.id.price).setVisibility(View.GONE);

            // show active store
            if (((TAppInvent) InventApp.app).getActiveStore() != null) {
                mainValueView.setText(((TAppInvent) InventApp.app).getActiveStore().name);
            }
        }

        if (documentType == unconfirmedDelivery) {

            deliveryDateView.setVisibility(View.VISIBLE);
            deliveryDateCaption.setVisibility(View.VISIBLE);

            // show order state
            try {
                // The status caption is derived from the complement string; any exception here is
                // logged and the default caption stays.
                int typeCode = DocumentUtils.statusCode(((TAppInvent) InventApp.app).currentDocument.complement);

                int resourceId = DocumentUtils.statusCaptionResId(typeCode);

                issueDateLabel.setText(getString(resourceId));
            } catch (Exception e) {
                InventApp.logger.log(Level.WARNING, e.getMessage());
            }

        } else if (documentType == DocumentType.dtOrderExternal) {

            // External orders reuse the delivery date row with their own caption.
            deliveryDateView.setVisibility(View.VISIBLE);
            deliveryDateCaption.setVisibility(View.VISIBLE);

            // set text for label
            deliveryDateCaption.setText(getString(R.string.caption_external_order));

        } else if (DocumentUtils.isPendingCompletion(((TAppInvent) InventApp.app).currentDocument)) {

            // For these types the second date is captioned as a receipt date and the first label
            // shows the status text built from complement.
            if (((documentType == DocumentType.dtMP)
                    || (documentType == DocumentType.dtDeliveryExternal)
                    || (documentType == unconfirmedDelivery)
                    || (documentType == localCompletionDocument)
                    || (documentType == DocumentType.dtLocalEditCompletion))) {

                issueDeliveryLabel.setText(getString(R.string.caption_receipt_date));

                // show document status
                issueDateLabel.setText(StatusHelper.getStatusText(((TAppInvent) InventApp.app).currentDocument.complement));
            }

        }


        if (DocumentUtils.isPurchaseType(documentType)) {

            currencyView.setVisibility(View.GONE);
            priceLevelView.setVisibility(View.GONE);

            // Example: a privilege code of 1 keeps purchase prices visible even on
            // pending-completion documents, 3 hides them on every purchase document, and any other
            // value hides them only while completion is pending.
            int privilegeCode = UiHelpers.findAddRemoveState(InventApp.getPrefs().getInt("HidePurchasePrice", 0));
            if ((DocumentUtils.isPendingCompletion(((TAppInvent) InventApp.app).currentDocument) && (privilegeCode != 1)) || (privilegeCode == 3)) {
                amountView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                netAmountView.setVisibility(View.GONE);
                priceNestView.setVisibility(View.GONE);

                // hide prices
                viewModel.priceVisibility.postValue(View.GONE);
            }
        }

        if (((TAppInvent) InventApp.app).documentState.processing) {
            // Shows a wait note while the shared document state is still processing.
            note.setText(getString(R.string.progress_task_wait));
        }

        // update ui on changes
        viewModel.status.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 0));
        // Each observer is a DocumentFieldUpdater with its own field code; observing with the view
        // lifecycle owner drops them when the view is destroyed, so a recreated view does not
        // collect duplicates.
        viewModel.store.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 6));
        viewModel.stock.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 7));
        viewModel.items.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 8));
        viewModel.currency.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 9));
        viewModel.exchangeRate.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 10));
        viewModel.taxRate.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 11));
        viewModel.net.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 1));
        viewModel.gross.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 2));
        viewModel.priceVisibility.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 3));

        if (DocumentUtils.isSalesDocument(documentType)) {
            // Price level and discount are observed only for sales documents, the only ones that
            // post them during setup.
            viewModel.priceLevel.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 4));
            viewModel.discount.observe(getViewLifecycleOwner(), new DocumentFieldUpdater(this, 5));

            netAmountView.setVisibility(View.GONE);
            priceNestView.setVisibility(View.GONE);
        }

        // Types without prices hide these views even if earlier steps left them visible.
        if (!DocumentUtils.showsPrices(documentType)) {
            netAmountView.setVisibility(View.GONE);
            priceNestView.setVisibility(View.GONE);

            currencyView.setVisibility(View.GONE);
            priceLevelView.setVisibility(View.GONE);
        }

        if (((TAppInvent) InventApp.app).selectedProfile.type != 8) {
            // Profile type 8 gets no key listener; all others route keys through
            // NavigatorKeyListener with code 1.
            view.setOnKeyListener(new NavigatorKeyListener(this, 1));
        }

        // Without touch-mode focusability the view could not take the focus requested in onResume
        // while the screen is touched, and its key listener would receive nothing.
        view.setFocusableInTouchMode(true);
    }


    /**
     * Starts the deletion on a new thread named DeleteDocument and returns at once; PostRunnable
     * task code 21 does the work with the fragment and activity.
     */
    public static void startDeleteDocument(DocumentNavigatorFragment navigatorFragment, FragmentActivity activity) {

        final Thread thread = new Thread(new PostRunnable(21, navigatorFragment, activity), "DeleteDocument");
        thread.start();
    }

    /**
     * Does nothing without a current document; otherwise status codes 5 and 6 block sending with
     * an error, and only a document whose complement is exactly "PREPARED" is saved. Any
     * exception, including a failed cast of the host activity, is logged at WARNING.
     */
    public static void sendDocument(DocumentNavigatorFragment navigatorFragment) {
        try {

            Document document = ((TAppInvent) InventApp.app).currentDocument;
            if (document != null) {

                int stateCode = DocumentUtils.statusCode(document.complement);

                if ((stateCode == 5)
                        || (stateCode == 6)) {

                    // show warning
                    TAppInvent.notifier.showMessageText(navigatorFragment.requireActivity(),
                            navigatorFragment.getString(R.string.msg_error), navigatorFragment.getString(R.string.error_locked_send_inv_by_user));
                } else {

                    // complement must be non-null, as it is already read for the status code
                    // above.
                    if (((TAppInvent) InventApp.app).currentDocument.complement.equals("PREPARED")) {
                        // send prepared document
                        navigatorFragment.editActivity = (DocumentEditActivity) navigatorFragment.requireActivity();
                        boolean reloadItems = navigatorFragment.editActivity.isBusy;

                        // Created before the call so the anonymous callback can capture it; only
                        // success is forwarded, and a failed save does nothing further here.
                        StoreSelectionCallback sent = new StoreSelectionCallback(navigatorFragment);
                        ((TAppInvent) InventApp.app).documentState.save(
                                navigatorFragment.requireActivity(), null, true,
                                false, reloadItems, new ActivityCallback() {
                                    @Override
                                    public void onSuccess() {
                                        sent.onSuccess();
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                    } else {
                        // document not ready to send
                        TAppInvent.notifier.showMessageText(navigatorFragment.requireActivity(), navigatorFragment.getString(R.string.msg_error), navigatorFragment.getString(R.string.error_document_closed));
                    }
                }

            }
        } catch (Exception e) {
            InventApp.logger.logException(Level.WARNING, e.getMessage(), e);
        }
    }


    /**
     * Example: with level 2 stored and a chosen entry whose id is 3, it posts 3, shows that
     * entry's text and rewrites metadata "2;5.00;1" to "3;5.00;1". Choosing the stored level does
     * nothing, and with no stored value the level counts as 1, so picking 1 writes nothing.
     */
    public final void selectPriceLevel(int position, ArrayList<ListItem> priceLevels) {
        Integer selectedLevel = (viewModel.priceLevel.getValue() != null)
                ? (Integer) viewModel.priceLevel.getValue() : 1;

        if (selectedLevel != priceLevels.get(position).id) {

            selectedLevel = priceLevels.get(position).id;
            viewModel.priceLevel.postValue(selectedLevel);
            priceLevelValue.setText(priceLevels.get(position).textResId);

            try {
                Document document = ((TAppInvent) InventApp.app).currentDocument;
                if (document != null) {

                    // When at least two fields exist, only the first is replaced and every later
                    // field is kept as it was.
                    String[] metaData = ThreadUtil.split(((TAppInvent) InventApp.app).currentDocument.metadata, ";");

                    String discountString;
                    Decimal discount;

                    if (metaData.length >= 2) {
                        // update price level
                        metaData[0] = selectedLevel + "";
                        ((TAppInvent) InventApp.app).currentDocument.setMetadata( String.join(";", metaData));
                    } else {

                        // initialize with existing discount
                        if (viewModel.discount.getValue() != null) {
                            // With fewer than two fields the metadata is rebuilt as level and
                            // discount only, the discount taken from the view model or zero and
                            // formatted to two decimal places.
                            discount = (Decimal) viewModel.discount.getValue();
                        } else {
                            discount = new Decimal(0);
                        }

                        discountString = discount.formatWithScale(2);

                        // keep discount in a metadata
                        ((TAppInvent) InventApp.app).currentDocument.setMetadata(
                                selectedLevel + ";" + discountString);
                    }
                }

            } catch(Exception ex) {
                InventApp.logger.logException(Level.SEVERE,
                        ex.getMessage(), ex);
            }
        }
    }

    @Override
    public final void onItemEvent(View view, int position, Object object, String tag) {

        // check event type and param
        switch (tag) {
            case "ChooseDocTypeDialog":
                try {
                    Document document = ((TAppInvent) InventApp.app).currentDocument;
                    if (document != null) {
                        // The chosen id becomes a document type; any failure of the conversion or
                        // restart, even an Error, is caught as a Throwable and logged.
                        DocumentType docType = DocumentType.fromExportCode(((ChoiceItem) object).id);

                        ((TAppInvent) InventApp.app).convertDocument(document, docType);

                        //reload activity
                        Activity activity = requireActivity();
                        // The activity is finished and relaunched with its own intent so the
                        // screen is rebuilt for the converted type.
                        activity.finish();
                        startActivity(activity.getIntent());

                        // show message
                        InventApp.logger.log(Level.INFO,
                                getString(R.string.msg_document_changed));
                    }
                } catch (Throwable t) {
                    InventApp.logger.logException(Level.SEVERE, t.getMessage(), t);
                }

                break;

            case "PriceLevel":

                // position indexes a freshly built list, so it picks the right level only if the
                // chooser listed the same entries in the same order.
                selectPriceLevel(position, buildPriceLevelItems());
                break;

            case "PurchasePriceLevel":

                selectPriceLevel(position, buildPurchasePriceLevelItems());
                break;

            case "DocumentParameters":
                // select one of the parameter
                ListItem listItem = (ListItem) object;
                switch (listItem.id) {

                    case 0:

                        // stock reservation
                        Document selectedDocument = ((TAppInvent) InventApp.app).currentDocument;

                        boolean areItemsReserved = false;

                        if (selectedDocument != null) {
                            // Only the string "1" counts as reserved; null or any other value
                            // opens the switch unchecked.
                            areItemsReserved = "1".equals(selectedDocument.stockReservation);
                        }

                        // ask details
                        DialogSwitch reserveItems = new DialogSwitch();

                        Bundle reserveSwitchArgs = new Bundle();
                        reserveSwitchArgs.putInt("titleResId", R.string.receipt_label_items_to_reserve);
                        reserveSwitchArgs.putInt("messageResId", R.string.receipt_label_items_to_reserve);
                        reserveSwitchArgs.putBoolean("isChecked", areItemsReserved);
                        reserveItems.setArguments(reserveSwitchArgs);

                        // The tag matches the stockReservation case below.
                        reserveItems.show(getChildFragmentManager(), "stockReservation");
                        break;

                    case 1:
                        // sales without stock
                        int lastSalesLimitation = 0;
                        Document currentDocument = ((TAppInvent) InventApp.app).currentDocument;
                        if (currentDocument != null) {
                            // The stored value must be numeric; anything else throws
                            // NumberFormatException out of this method.
                            lastSalesLimitation = Integer.parseInt(currentDocument.salesWithoutStock);
                        }

                        ArrayList<ListItem> items = new ArrayList<>();
                        // The options are listed in the order 1, 0, 2; the chosen id is what the
                        // SalesWithoutStock case stores back as text.
                        items.add(new ListItem(1,
                                R.string.receipt_option_sales_limit));
                        items.add(new ListItem(0,
                                R.string.receipt_option_deny_sales_nonexisting));
                        items.add(new ListItem(2,
                                R.string.receipt_option_allow_sales_nonexisting));

                        DialogFragment basicListDialog = DialogBasicList.newInstance(
                                R.string.sales_limitation_title,
                                lastSalesLimitation,
                                true,
                                items.toArray(new ListItem[0]));


                        basicListDialog.show(getChildFragmentManager(), "SalesWithoutStock");
                        break;

                    default:
                        throw new IllegalStateException("Bad value for document parameter: " + listItem.id);
                }
                break;

            case "stockReservation":
                // add metadata to document
                Document currentDocument = ((TAppInvent) InventApp.app).currentDocument;

                if (currentDocument != null) {
                    // object must be a Boolean, since null would fail on unboxing; the choice is
                    // stored as "1" or "0", the form the reservation option reads back, and dirty
                    // is set.
                    boolean status = (boolean) object;

                    String metaData = "0";
                    if (status) {
                        metaData = "1";
                    }

                    // update document properties
                    currentDocument.dirty = true;
                    currentDocument.stockReservation = metaData;
                }
                break;

            case "SalesWithoutStock":
                // update kind of sales limitation
                currentDocument = ((TAppInvent) InventApp.app).currentDocument;
                // currentDocument is the local declared in the stockReservation case; all cases of
                // a switch share one scope, so it is reassigned here.
                if (currentDocument != null) {
                    ListItem selectedItem = (ListItem) object;

                    // The id is stored as text, which the sales-without-stock option parses back
                    // when its dialog opens again.
                    String mode = String.valueOf(selectedItem.id);
                    currentDocument.dirty = true;
                    currentDocument.salesWithoutStock = mode;
                }
                break;

            default:
                throw new IllegalStateException("Bad value for item selected tag: " + tag);
        }
    }

    public static void showDocTypeDialog(DocumentNavigatorFragment navigatorFragment) {
        ArrayList<ChoiceItem> items = new ArrayList<>();
        int iconResId = R.drawable.ic_baseline_subdirectory_arrow_right_24;

        // These ids are turned back into document types by DocumentType.fromExportCode in onItemEvent.
        items.add(new ChoiceItem(1015, iconResId, R.string.caption_issue_on_warehouse));
        items.add(new ChoiceItem(1023, iconResId, R.string.caption_pre_reservation));

        // The dialog's tag must match the ChooseDocTypeDialog case in onItemEvent.
        DialogFragment chooseDocumentTypeDialog = ChooseIconElementDialog.newInstance(
                R.string.prompt_document_type_selection,
                true, items.toArray(new ChoiceItem[0]));

        chooseDocumentTypeDialog.show(navigatorFragment.getChildFragmentManager(),
                "ChooseDocTypeDialog");
    }

    /**
     * Ids 5 and 6 become the stored price level and the first metadata field when chosen; their
     * captions come from getVatRateResId.
     */
    public static ArrayList<ListItem> buildPurchasePriceLevelItems() {
        ArrayList<ListItem> priceLevels = new ArrayList<>();
        priceLevels.add(new ListItem(5, DocumentUtils.getVatRateResId(5)));
        priceLevels.add(new ListItem(6, DocumentUtils.getVatRateResId(6)));

        return priceLevels;
    }

    /**
     * Ids 1 to 4; 1 is also the level selectPriceLevel assumes when none is stored.
     */
    public static ArrayList<ListItem> buildPriceLevelItems() {
        ArrayList<ListItem> priceLevels = new ArrayList<>();
        priceLevels.add(new ListItem(1, DocumentUtils.getVatRateResId(1)));
        priceLevels.add(new ListItem(2, DocumentUtils.getVatRateResId(2)));
        priceLevels.add(new ListItem(3, DocumentUtils.getVatRateResId(3)));
        priceLevels.add(new ListItem(4, DocumentUtils.getVatRateResId(4)));

        return priceLevels;
    }
}
