/*
 * Shows the details of one stored document in a bottom sheet and offers actions on it, such as
 * print, edit, copy, send, realize and delete. The receipt id, POS id and demo flag travel in the
 * fragment arguments, so they survive recreation through the empty constructor. onCreateView binds
 * the views and wires the buttons, and onStart starts preparation on a PriorityThread behind a
 * wait dialog. loadDocument fills the shared state (documentStatus, templateDocument,
 * customerName), which realizeDocument later reads. Child choosers report back through onItemEvent
 * and onPriceLevelSelected. The chosen targetDocType is saved in onSaveInstanceState and restored
 * in onCreate.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import androidx.recyclerview.widget.DividerItemDecoration;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.ChooseIconElementDialog;

import unnamed.CipherState;
import unnamed.DataException2;
import androidx.appcompat.view.ContextThemeWrapper;
import unnamed.IntObserver;
import unnamed.DocumentType;
import unnamed.ResourceStringSupplier;
import unnamed.PriorityThread;
import unnamed.ClickListener;
import unnamed.DispatchRunnable4;
import unnamed.DocumentHandle;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.DocumentUtils;
import unnamed.PosRepository;
import unnamed.Document;
import unnamed.WaitDialog;
import unnamed.ChoiceItem;
import unnamed.ServiceWrapper;
import unnamed.ListViewModel;
import unnamed.DocumentViewRunnable;
import unnamed.ViewStateHolder;
import unnamed.DocumentLoadTask;
import unnamed.CallbackDispatcher;
import unnamed.OnItemSelectedListener;
import unnamed.Cancellable;
import unnamed.DocumentViewRunnable2;
import unnamed.Operator;
import unnamed.ButtonClickListener;
import unnamed.CancellableReceiver;
import unnamed.DialogResult2;

public class DocumentViewDialog extends BottomSheetDialogFragment implements ItemEventListener, OnItemSelectedListener, CancellableReceiver {
    /**
     * Filled by loadDocument from the lookup with code 23, and used by realizeDocument only for
     * MMW documents.
     */
    public Document templateDocument = null;
    /**
     * Cleared in onDestroyView, so code that runs after the view is gone sees null here.
     */
    public Document document = null;
    /**
     * Holds the full name of the operator whose external id equals the document's
     * frozenOperatorLogin, and is set only by loadDocument.
     */
    public String customerName = "";
    /**
     * Starts at 1 and loadDocument can only raise it to 2, never lower it. realizeDocument passes
     * it to setCurrentDocument.
     */
    public int documentStatus = 1;
    public ImageView typeIcon;
    public ImageView statusIcon;
    public ImageView lockIcon;
    public TextView statusView;
    public LinearLayout container;
    public MaterialButton editButton;
    public MaterialButton copyButton;
    public ImageButton closeButton;
    public ImageButton deleteButton;
    public MaterialButton printButton;
    public MaterialButton sendButton;
    public MaterialButton realizeButton;
    public RecyclerView itemsRecycler;
    public AppCompatTextView titleView;
    public AppCompatTextView numberView;
    public AppCompatTextView dateView;
    public AppCompatTextView sumLabel;
    public AppCompatTextView dateLabel;
    /** Caption of the price level row (dateLabel), shown for sales documents. */
    public AppCompatTextView vatCaption;
    public AppCompatTextView creatorView;
    public AppCompatTextView modifierView;
    public AppCompatTextView editorView;
    public AppCompatTextView netView;
    public AppCompatTextView grossView;
    public AppCompatTextView quantityView;
    public AppCompatTextView priceLabelView;
    public AppCompatTextView priceView;
    public AppCompatTextView paymentView;
    public AppCompatTextView remarksView;
    public AppCompatTextView warehouseView;
    public AppCompatTextView locationView;
    public AppCompatTextView reasonView;
    public AppCompatTextView countView;
    public AppCompatTextView customerView;
    public String targetName = "";
    /**
     * Set only by newInstance and never put in the arguments, so an instance recreated through the
     * empty constructor has null here.
     */
    public DocumentListFragment listFragment;
    public ListViewModel viewModel;
    public boolean isRealized = false;
    /**
     * Replaced by each onResult call and cancelled in onPause.
     */
    public Cancellable cancellable = null;
    /**
     * Set from the document-type chooser, persisted across recreation, and read by
     * onPriceLevelSelected.
     */
    public DocumentType targetDocType = null;

    public DocumentViewDialog() {}

    /**
     * The bundle keys RECEIPT_ID and DEMO_DB are read back by loadDocument and onCreateView.
     */
    public static DocumentViewDialog newInstance(int receiptId, int posId, boolean demoDb, DocumentListFragment documentListFragment) {
        DocumentViewDialog dialog = new DocumentViewDialog();
        dialog.listFragment = documentListFragment;
        Bundle args = new Bundle();
        args.putInt("RECEIPT_ID", receiptId);
        args.putInt("POS_ID", posId);
        args.putBoolean("DEMO_DB", demoDb);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Shows a wait dialog first, then hands the list, code, flag and current document to a
     * DocumentLoadTask on a PriorityThread, together with a DocumentHandle that wraps the wait
     * dialog. The dialog must be attached, because requireActivity throws otherwise.
     */
    public static void startDocumentLoad(DocumentViewDialog dialog, ArrayList documents, int code, boolean enabled, Document currentDocument) {
        WaitDialog progress = new WaitDialog(dialog.requireActivity());
        progress.show();
        DocumentHandle preparationObject = new DocumentHandle(progress, dialog.requireActivity());
        new PriorityThread(new DocumentLoadTask(dialog, documents, code, enabled, currentDocument, preparationObject)).start();
    }

    /**
     * Never throws on lookup failure: errors are logged and the list holds whatever was added. For
     * example, purpose 2 with an empty complement fails the first test and also the purpose-3
     * test, so an empty list comes back.
     */
    public static ArrayList loadLinkedDocuments(Document document) {
        ArrayList linkedDocumentIds = new ArrayList();

        if (document.documentType != DocumentType.dtLocalEditCompletion && document.complement != null && !document.complement.isEmpty() && document.documentPurpose == 2) {
            TAppInvent appContext = (TAppInvent) InventApp.app;
            ArrayList receiptIds;
            try {
                receiptIds = appContext.database.getLinkedReceiptIds(document.receiptId, document.posId);
            } catch (Exception e) {
                InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
                // An empty fallback gives addAll a non-null argument after a failed lookup.
                receiptIds = new ArrayList();
            }
            linkedDocumentIds.addAll(receiptIds);

        } else if (document.documentPurpose == 3) {
            TAppInvent appContext = (TAppInvent) InventApp.app;
            try {
                // Purpose-3 documents use the lookup overload that takes the extra code 25.
                linkedDocumentIds.addAll(appContext.database.getLinkedReceiptIds(document.receiptId, document.posId, 25));
            } catch (Exception e) {
                InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
            }
        }

        return linkedDocumentIds;
    }

    /**
     * Returns true when the document is not frozen, or when the logged-in operator's externalId
     * equals the frozen login. A different operator gets an access warning and false. With no
     * logged-in operator it returns false and shows nothing. frozenOperatorLogin must not be null.
     */
    public static boolean isCurrentInventory(DocumentViewDialog dialog) {
        if (dialog.document.frozenOperatorLogin.isEmpty()) {
            return true;
        }

        TAppInvent appContext = (TAppInvent) InventApp.app;
        Operator currentOperator = appContext.currentUser;

        if (currentOperator != null) {
            if (currentOperator.externalId.equals(dialog.document.frozenOperatorLogin)) {
                return true;
            } else {
                TAppInvent.notifier.showMessage(dialog.getActivity(), R.string.text_error_domain, R.string.text_warning_document_access);
            }
        }

        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run here, before the dialog is built, for the bottom-sheet style to
        // apply.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.DocumentInfoBottomSheet);

        ViewStateHolder viewStateHolder = new ViewStateHolder(this.requireActivity());
        this.viewModel = viewStateHolder.get(ListViewModel.class);

        // The bundle is null on first creation. If it was saved while targetDocType was null, the
        // key is absent, getInt yields 0, and 0 is passed to fromValue.
        if (bundle != null) {
            this.targetDocType = DocumentType.fromValue(bundle.getInt("targetDocType"));
        }

        // Both observers are registered with this fragment as the lifecycle owner.
        this.viewModel.state.observe(this, new IntObserver(19));
        this.viewModel.events.observe(this, new CallbackDispatcher(18, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(!((TAppInvent) InventApp.app).isSmallScreen() ? R.layout.document_info_sheet_big : R.layout.document_info_sheet, container, false);

        // Every id below must exist in both layouts, or findViewById returns null and wiring the
        // listeners fails.
        this.container = view.findViewById(R.id.documentInfoContainer);
        this.editButton = view.findViewById(R.id.documentEditButton);
        this.copyButton = view.findViewById(R.id.documentCopyButton);
        this.closeButton = view.findViewById(R.id.documentCloseButton);
        this.printButton = view.findViewById(R.id.documentPrintButton);
        this.sendButton = view.findViewById(R.id.documentSendButton);
        this.realizeButton = view.findViewById(R.id.documentRealizeButton);
        this.deleteButton = view.findViewById(R.id.documentRemoveButton);
        this.itemsRecycler = view.findViewById(R.id.documentItemsRecycler);

        this.titleView = view.findViewById(R.id.infoReceiptTypeView);
        this.statusView = view.findViewById(R.id.infoReceiptStatusView);
        this.typeIcon = view.findViewById(R.id.infoTypeIconView);
        this.statusIcon = view.findViewById(R.id.infoStatusIconView);
        this.lockIcon = view.findViewById(R.id.infoSignatureIconView);

        this.numberView = view.findViewById(R.id.infoDocNoView);
        this.dateView = view.findViewById(R.id.infoDateView);
        this.customerView = view.findViewById(R.id.infoPartnerView);
        this.netView = view.findViewById(R.id.infoNetSumView);
        this.grossView = view.findViewById(R.id.infoGrossSumView);
        this.paymentView = view.findViewById(R.id.infoPaymentView);
        this.remarksView = view.findViewById(R.id.infoRemarksView);
        this.warehouseView = view.findViewById(R.id.infoAuxStoreView);
        this.locationView = view.findViewById(R.id.infoLocationView);
        this.reasonView = view.findViewById(R.id.infoChangeReasonView);

        this.modifierView = view.findViewById(R.id.infoUserView);
        this.creatorView = view.findViewById(R.id.infoCreatorView);
        this.editorView = view.findViewById(R.id.infoEditorView);

        this.dateLabel = view.findViewById(R.id.infoDateLabel);
        this.vatCaption = view.findViewById(R.id.infoPriceLevelCaption);
        this.sumLabel = view.findViewById(R.id.infoSumLabel);

        this.countView = view.findViewById(R.id.infoItemCountView);
        this.quantityView = view.findViewById(R.id.infoItemQuantityView);
        this.priceLabelView = view.findViewById(R.id.infoItemPriceLabel);
        this.priceView = view.findViewById(R.id.infoItemPriceView);

        // Each action button shares one listener class and is told apart by its code. The close
        // button uses a separate ClickListener.
        this.printButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.editButton.setOnClickListener(new ButtonClickListener(this, 2));
        this.copyButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.sendButton.setOnClickListener(new ButtonClickListener(this, 4));
        this.realizeButton.setOnClickListener(new ButtonClickListener(this, 6));
        this.closeButton.setOnClickListener(new ClickListener(23, this));

        this.deleteButton.setOnClickListener(new ButtonClickListener(this, 3));

        // With the demo database only editing is disabled, and every other button stays enabled.
        if (this.getArguments() != null && this.getArguments().getBoolean("DEMO_DB")) {
            this.editButton.setEnabled(false);
        }

        this.itemsRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        this.itemsRecycler.addItemDecoration(new DividerItemDecoration(new ContextThemeWrapper(this.getContext(), R.style.Galnolix_ItemDecoration_Divider), DividerItemDecoration.VERTICAL));
        // The details container starts hidden.
        this.container.setVisibility(View.GONE);

        return view;
    }

    public final Document loadDocument() throws DataException2 {
        try {
            TAppInvent appContext = (TAppInvent) InventApp.app;
            PosRepository database = appContext.database;
            int receiptId = this.requireArguments().getInt("RECEIPT_ID");
            // The document is loaded by receipt id alone.
            this.requireArguments().getInt("POS_ID");
            Document document = database.loadDocumentDetails(receiptId);
            ServiceWrapper docList;

            // A warehouse transfer counts as status 2 when the lookup with code 22 returns at
            // least one entry.
            if (DocumentUtils.isWarehouseTransfer(document.documentType)) {
                docList = appContext.loadDocumentType(document.receiptId, document.posId, 22);
                if (docList != null && ((ArrayList) docList.delegate).size() > 0) {
                    this.documentStatus = 2;
                }
            }
            if (DocumentUtils.isCompletionRequired(document) || document.confirmationCount > 0) {
                this.documentStatus = 2;
            }
            // A locked document with confirmationCount above 0 has already set status 2 on the
            // line above, so in practice this runs whenever status is 2. It is posted with
            // runOnUiThread because it touches views.
            if ((document.locked && document.confirmationCount > 0) || documentStatus == 2) {
                this.requireActivity().runOnUiThread(new DocumentViewRunnable(this, 0));
            }

            // && binds tighter than ||, so this matches an MMW document, or a template whose
            // target type is MMW. Only the first entry of the lookup becomes templateDocument, and
            // its store is then loaded by storeId.
            if (DocumentUtils.isMmwDocument(document.documentType) || document.documentType == DocumentType.dtTemplate && DocumentUtils.isMmwDocument(document.targetDocType)) {
                docList = appContext.loadDocumentType(document.receiptId, document.posId, 23);
                if (docList != null && ((ArrayList) docList.delegate).size() > 0) {
                    this.templateDocument = (Document) ((ArrayList) docList.delegate).get(0);
                    this.templateDocument.store = appContext.database.getStore(this.templateDocument.storeId);
                }
            }
            if (DocumentUtils.isCompletionRequired(document)) {
                if (!DocumentUtils.isCompletionPending(document.documentType, document.documentPurpose, document.complement) || document.documentType == DocumentType.dtInventData) {
                    if (!document.frozenOperatorLogin.isEmpty()) {
                        // A non-numeric login makes Integer.parseInt throw NumberFormatException,
                        // which the DataException2 catch below does not handle.
                        Operator operator = appContext.database.getOperatorByExternalId(Integer.parseInt(document.frozenOperatorLogin));
                        if (operator != null) {
                            this.customerName = operator.getFullName();
                        }
                    }
                }
            }

            return document;

        } catch (DataException2 ex) {
            // The failure is logged here and rethrown, so the caller still sees it.
            InventApp.logger.logException(Level.SEVERE, "[DocumentViewDialog.onViewCreated]", ex);
            throw ex;
        }
    }

    public final void deleteDocument(FragmentActivity source) {
        // Location documents need the product-location edit right. Without it an info message is
        // shown and no deletion thread starts.
        if (DocumentUtils.isLocation(this.document.documentType)) {
            TAppInvent appContext = (TAppInvent) InventApp.app;
            if (!appContext.canEditProductLocation()) {
                TAppInvent.notifier.showInfo(this.requireActivity(), R.string.text_warning_access_denied);
                return;
            }
        }

        // Runs off the UI thread on a thread named for this action. this.document must already be
        // loaded.
        new Thread(new DocumentViewRunnable2(this, source, 1), "DeleteDocument").start();
    }

    @Override
    public final void onStart() {
        // Runs on every start, including a return from the background, so preparation and its wait
        // dialog repeat each time.
        super.onStart();

        View view = this.requireView();

        WaitDialog progressDialog = new WaitDialog(this.requireActivity());
        progressDialog.setTitle(this.getString(R.string.text_prepare_document));
        progressDialog.show();

        DocumentHandle preparationObject = new DocumentHandle(progressDialog, this.requireActivity());
        preparationObject.setMessage(this.getString(R.string.text_prepare_document));

        // The preparation task gets the inflated view and the handle that controls the wait
        // dialog.
        new PriorityThread(new DispatchRunnable4(this, preparationObject, view, 22, false)).start();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.document = null;
    }

    public final void finishRealize(Activity activity, Document document, boolean shouldRealize, boolean canRealize) {
        // Inventory and location documents only get a completion message. Any other type starts a
        // background task that receives the transaction UUID as a string.
        if (DocumentUtils.isInventory(document.documentType) || DocumentUtils.isLocation(document.documentType)) {
            TAppInvent.notifier.showMessageText(
                    activity, this.requireActivity().getString(R.string.text_information_complete),
                    this.requireActivity().getString(R.string.text_information_data_inserted)
            );

        } else {
            new Thread(new DispatchRunnable4(23, this, String.valueOf(document.transactionUuid), activity)).start();
        }

        // The document is realized only when both flags are true. Otherwise the sheet is
        // dismissed, and any exception from dismiss, such as one raised after the state is saved,
        // is ignored.
        if (shouldRealize && canRealize) {
            this.realizeDocument(activity);
        } else {
            try {
                this.dismiss();

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The document is deactivated before it becomes the current document with this dialog's status.
     * Any exception is logged and swallowed. Steps already done, such as setting the current
     * document, stay in effect.
     */
    public final void realizeDocument(Activity activity) {
        try {
            ((TAppInvent) InventApp.app).deactivateDocument(this.document);

            TAppInvent appContext = (TAppInvent) InventApp.app;
            appContext.setCurrentDocument(this.document, this.documentStatus);
            appContext.refreshCurrentDocument(true, false, false, false);

            // For MMW documents templateDocument is filled by loadDocument when its lookup finds
            // one. It is cleared, set and saved in that order.
            if (DocumentUtils.isMmwDocument(this.document.documentType) && this.templateDocument != null) {
                this.templateDocument.active = false;
                appContext.clearAssociatedDocument();
                appContext.setAssociatedDocument(this.templateDocument);
                appContext.saveAssociatedDocument();
            }

            InventApp.logger.logMessage(
                    Level.INFO,
                    InventApp.app.getApplicationContext().getString(
                            R.string.text_information_document_created, "DialogPreview", this.document.docNumber, this.document.receiptId
                    )
            );

            // This UI callback is reached only when every step above succeeded. An exception skips
            // it.
            activity.runOnUiThread(new DocumentViewRunnable(this, 2));
            return;

        } catch (Exception e) {
            InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
        }

    }

    @Override
    public final void onItemEvent(View view, int i, Object obj, String str) {
        // The event string is the tag of the child dialog that answered. It must match the tag
        // used when that chooser was shown.
        if (str.equals("ChooseRealizeDocumentType")) {
            try {
                // The chosen item's id maps straight to a document type. The Throwable catch also
                // covers a bad cast or an unknown id.
                DocumentType documentType = DocumentType.fromValue(((ChoiceItem) obj).id);
                TAppInvent appContext = (TAppInvent) InventApp.app;
                appContext.convertDocument(document, documentType);
                Activity activity = this.requireActivity();
                activity.runOnUiThread(new DocumentViewRunnable2(this, activity, 0));

            } catch (Throwable error) {
                InventApp.logger.logException(Level.SEVERE, error.getMessage(), error);
            }

        } else if (str.equals("TemplateChooseDocTypeTag")) {
            // Kept in the field so that onSaveInstanceState can persist it and
            // onPriceLevelSelected can reuse it. Unlike the branch above, errors here are not
            // caught.
            this.targetDocType = DocumentType.fromValue(((ChoiceItem) obj).id);

            CipherState templateSelectTask = new CipherState(this.requireActivity(), this, view,
                    this.getChildFragmentManager(), this.document, this, this,
                    this.targetDocType, true
            );

            templateSelectTask.show();
        }
    }

    public final void showRealizeTypeChooser() {
        ArrayList chooseElements = new ArrayList();
        // The ids 1015 and 1023 come back through onItemEvent and go into DocumentType.fromValue.
        chooseElements.add(new ChoiceItem(1015, R.drawable.ic_item_invoice, R.string.text_document_type_invoice));
        chooseElements.add(new ChoiceItem(1023, R.drawable.ic_item_invoice, R.string.text_document_type_corr_invoice));
        DialogFragment chooseDialog = ChooseIconElementDialog.newInstance(R.string.text_title_change_document_type, true, (ChoiceItem[]) chooseElements.toArray(new ChoiceItem[0]));
        FragmentManager manager = this.getChildFragmentManager();
        Objects.requireNonNull(manager);
        // This tag is the one onItemEvent checks.
        chooseDialog.show(manager, "ChooseRealizeDocumentType");
    }

    public final DialogResult2 checkPreDocVersion() {
        // The result is YES unless the setting is missing or parses as true. For example, "TRUE"
        // gives NO and a warning, while "1" gives YES, because Boolean.parseBoolean accepts only
        // "true" in any letter case.
        DialogResult2 dialogResult = DialogResult2.YES;

        try {
            TAppInvent appContext = (TAppInvent) InventApp.app;
            String value = appContext.database.getConfigValue("SQLite", "SCServerPreDocMMVersion");

            // a missing setting counts as the pre-document version
            if (value == null || Boolean.parseBoolean(value)) {
                dialogResult = DialogResult2.NO;
                String customerVersionTag = "";

                try {
                    // If this lookup throws, the empty tag stays in place. If it returns null, the
                    // supplier provides the text instead.
                    customerVersionTag = ((TAppInvent) InventApp.app).database.getConfigValue("SQLite", "SCServerCustomerPrePackageVersionValue");

                } catch (Exception ignored) {

                }

                TAppInvent.notifier.showMessageText(
                        this.getActivity(), this.getString(R.string.text_missing_data),
                        this.getString(
                                R.string.text_warning_pre_document_version, Objects.requireNonNullElseGet(
                                        customerVersionTag, new ResourceStringSupplier(1, this)
                                )
                        )
                );
            }

        } catch (Exception ignored) {

        }

        return dialogResult;
    }

    @Override
    public final void onPriceLevelSelected(int resultCode) {
        // Nothing happens until a target type has been chosen. A fresh handler is built with the
        // same arguments as in onItemEvent, and it receives the result code.
        if (this.targetDocType != null) {
            CipherState templateSelectTask = new CipherState(this.requireActivity(), this, this.requireView(),
                    this.getChildFragmentManager(), this.document, this, this,
                    this.targetDocType, true
            );

            templateSelectTask.handleResult(resultCode);
        }
    }

    @Override
    public final void onResult(Cancellable cancellable) {
        // The previous Cancellable is replaced without being cancelled.
        this.cancellable = cancellable;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The field is not cleared after cancel, so a later pause calls cancel on the same object
        // again.
        if (this.cancellable != null) {
            this.cancellable.cancel();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The key is written only when a type is set, and onCreate reads it back.
        if (this.targetDocType != null) {
            bundle.putInt("targetDocType", this.targetDocType.value);
        }
    }
}
