/*
 * Carries one deferred step as a numeric kind plus two untyped objects, so a single Runnable class
 * serves many screens. run() switches on kind, casts target to the object that owns the step and
 * payload to its argument, then acts on them; a wrong pairing fails with ClassCastException.
 * Several kinds ask a question through TAppInvent.notifier or touch the database, then post
 * another kind to the UI thread through runOnUiThread: 5 posts 6, 9 posts 10, 19 posts 20 and 27
 * posts 28. State is shared mostly through the application object cast to TAppInvent, such as its
 * current and associated documents and its database.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.DialogSimpleDocumentList;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentTemplateList;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNameChangeDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListInfoSimpleDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;

public final class PostRunnable implements Runnable {
    /**
     * Chooses the branch in run(); values 0 to 28 have their own cases, and every other value,
     * negative ones included, falls to the default case, which expects a DocumentViewModel target.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * Arguments come in the order kind, target, payload, which differs from the field order;
     * target is the object a case acts on and payload its argument, and neither is checked here,
     * so a mismatch only shows up later in run() as a ClassCastException.
     */
    public PostRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DialogDocumentHeaders dialog = (DialogDocumentHeaders) this.target;
                DocumentListRow item = (DocumentListRow) payload;
                // Resubmits the row with the dialog's own relatedReceipt and false as the third
                // argument.
                dialog.submitDocument(item, dialog.relatedReceipt, false);
                return;
            }
            case 1: {
                DialogSimpleDocumentList thiz = (DialogSimpleDocumentList) this.target;
                Document newDoc = (Document) payload;
                try {
                    // A non-null document replaces the application's current one and the view
                    // model gets RELOAD; null means there is no new document, and the view model
                    // gets POSITIVE_CLICK.
                    if (newDoc != null) {
                        TAppInvent invent = (TAppInvent) InventApp.app;
                        // The old current document is cleared and dataChanged is reset before the
                        // new one is set in mode 3; the data is then refreshed with only the
                        // second flag set.
                        invent.clearCurrentDocument();
                        ((TAppInvent) InventApp.app).dataChanged = false;
                        ((TAppInvent) InventApp.app).setCurrentDocument(newDoc, 3);
                        ((TAppInvent) InventApp.app).refreshCurrentDocument(false, true, false, false);
                        thiz.viewModel.setState(DialogResult.RELOAD);
                    } else {
                        thiz.viewModel.setState(DialogResult.POSITIVE_CLICK);
                    }
                    // Dismisses in both branches; if any step above throws, dismiss is skipped and
                    // the dialog stays open behind the error details.
                    thiz.dismiss();
                } catch (Throwable e) {
                    TAppInvent.notifier.showErrorDetails(
                            thiz.requireActivity(),
                            InventApp.app.getApplicationContext().getString(R.string.app_error),
                            e.getMessage(), e);
                }
                return;
            }
            case 2: {
                ListViewModel viewModel = (ListViewModel) this.target;
                DialogEvent event = (DialogEvent) payload;
                // Kind 2 forwards a DialogEvent to events and kind 3 forwards any object to
                // singleEvents; neither inspects the payload.
                viewModel.events.postValue(event);
                return;
            }
            case 3: {
                ListViewModel viewModel = (ListViewModel) this.target;
                Object event = payload;
                viewModel.singleEvents.postValue(event);
                return;
            }
            case 4: {
                DocumentEditActivity thiz = (DocumentEditActivity) this.target;
                ProductListSimpleDialog dlg = (ProductListSimpleDialog) payload;

                // requireNonNull makes a null fragment manager fail here with NullPointerException
                // rather than inside show.
                dlg.show(Objects.requireNonNull(thiz.getSupportFragmentManager()), "ProductListSimpleDialog");
                return;
            }
            case 5: {
                DocumentEditActivity thiz = (DocumentEditActivity) this.target;
                Document doc = (Document) payload;
                boolean ask = true;
                // The preference defaults to true. When it is false, result stays YES and the
                // name is kept without asking.
                boolean ask1 = thiz.preferences.getBoolean("AppStart/ShowChangeDocNameQuestion", ask);
                DialogResult2 result = DialogResult2.YES;

                if (ask1) {
                    String title = thiz.getString(R.string.title_document_name);
                    String message = String.format(thiz.getString(R.string.question_change_doc_name), doc.textInfo);
                    // ask is reused as the false argument passed to showQuestionText.
                    ask = false;
                    result = TAppInvent.notifier.showQuestionText(thiz, title, message, ask);
                }
                // Only NO leads to renaming; the rename dialog is shown on the UI thread through
                // kind 6. Any other answer keeps the name.
                if ((result == DialogResult2.NO)) {
                    // The listener is built from the activity, the current textInfo and the
                    // document, and the dialog starts from the same textInfo.
                    DocumentNameDialogListener listener = new DocumentNameDialogListener(thiz, doc.textInfo, doc);
                    DocumentNameChangeDialog dlg = new DocumentNameChangeDialog(listener, doc.textInfo);
                    thiz.runOnUiThread(new PostRunnable(6, thiz, dlg));
                } else {
                    thiz.runOnUiThread(thiz.itemListFragment::promptForDocumentName); // as onStart does for a document that is not new
                }
                return;
            }
            case 6: {
                DocumentEditActivity thiz = (DocumentEditActivity) this.target;
                DocumentNameChangeDialog dialog = (DocumentNameChangeDialog) payload;

                // DialogFragment.show only commits a fragment transaction;
                // executePendingTransactions runs it now so that getDialog can return the created
                // Dialog and the dismiss listener can be attached, otherwise requireNonNull
                // throws.
                dialog.show(thiz.getSupportFragmentManager(), "ChangeName");
                thiz.getSupportFragmentManager().executePendingTransactions();
                Dialog dialog1 = dialog.getDialog();
                Objects.requireNonNull(dialog1);
                dialog1.setOnDismissListener(new DismissListener(thiz));

                return;
            }
            case 7: {
                DocumentEditActivity thiz = (DocumentEditActivity) this.target;
                Uri uri = (Uri) payload;
                // Sends the Uri as image/png; the read grant lets the receiving app open the
                // content Uri, and the reply comes back to the activity under request code 123.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/png");
                thiz.startActivityForResult(intent, 123);
                return;
            }
            case 8: {
                DocumentEditActivity thiz = (DocumentEditActivity) this.target;
                ProductListInfoSimpleDialog dialog = (ProductListInfoSimpleDialog) payload;
                // Shown through the activity's fragment manager; kind 23 shows the same dialog
                // type through a view dialog's child fragment manager instead.
                WindowUtils.showDialogWithUuid(thiz.getSupportFragmentManager(), dialog, "ProductListInfoSimpleDialog");
                return;
            }
            case 9: {
                DocumentItemClickListener thiz = (DocumentItemClickListener) this.target;
                DocumentHandle documentHandle = (DocumentHandle) payload;
                int documentId;
                documentId = thiz.itemId;
                Document doc = thiz.document;
                DocumentEditActivity activity = thiz.activity;

                // Looper.prepare attaches a Looper to the calling thread; Android allows one per
                // thread and throws if one exists, so this kind, like 25 and 27, must run on a
                // thread that has none yet.
                Looper.prepare();
                try {
                    String title = activity.getString(R.string.title_related_documents);
                    String message = activity.getString(R.string.question_open_associated_doc, doc.relatedDocument);

                    DialogResult2 result = TAppInvent.notifier.showQuestionText(activity, title, message, false);
                    // Only YES opens the related document: it is loaded by the listener's itemId,
                    // linked to the listener's document with link value 22, and handed to kind 10
                    // on the UI thread. A null load throws a bare Exception, so the catch reports
                    // db_create_document_failed with the id.
                    if ((result == DialogResult2.YES)) {
                        documentHandle.setMessage(activity.getString(R.string.wait));

                        Document newDoc = ((TAppInvent) InventApp.app).database.loadDocument(documentId);
                        if (newDoc != null) {
                            ((TAppInvent) InventApp.app).database.insertReceiptLink(newDoc.receiptId, newDoc.sourceId, doc.receiptId, doc.sourceId, 22);
                            activity.runOnUiThread(new PostRunnable(10, thiz, newDoc));
                        } else {
                            throw new Exception();
                        }
                    }
                } catch (Exception e) {
                    TAppInvent.notifier.showErrorDetails(
                            activity,
                            activity.getString(R.string.app_error),
                            activity.getString(R.string.db_create_document_failed, documentId),
                            e);
                } finally {
                    // The handle is released on every path: any other answer, success or failure.
                    documentHandle.release();
                }
                return;
            }
            case 10: {
                DocumentItemClickListener thiz = (DocumentItemClickListener) this.target;
                Document newDoc = (Document) payload;

                // Exports a one-element list holding the loaded document's receiptId, together
                // with the listener's original document.
                ArrayList<Integer> list2 = new ArrayList<>(Collections.singletonList(newDoc.receiptId));
                DocumentEditActivity.exportDocuments(thiz.activity, list2, thiz.document);
                return;
            }
            case 11: {
                ObjectListBuilder thiz = (ObjectListBuilder) this.target;
                Customer customer = (Customer) payload;

                try {
                    // elements must be a CipherState; a failing cast or any other Throwable is
                    // logged as SEVERE and the customer is not applied.
                    CipherState state = (CipherState) thiz.elements;
                    Document doc = state.template;
                    // The template's customerId and customer are set before applyCustomer runs
                    // with the builder's shared and size values.
                    doc.customerId = customer.customerId;
                    doc.customer = customer;
                    state.applyCustomer(customer, thiz.shared, thiz.size);
                } catch (Throwable e) {
                    InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                }
                return;
            }
            case 12: {
                DocumentGrossItemAddDialog dialog = (DocumentGrossItemAddDialog) this.target;
                Decimal newQnt = (Decimal) payload;
                String title = InventApp.app.getApplicationContext().getString(R.string.dialog_title_attention);
                // Both the proposed and the current quantity are formatted with scale 3 for the
                // question text.
                String message = InventApp.app.getApplicationContext().getString(R.string.question_change_item_qnt,
                        newQnt.formatWithScale(3),
                        dialog.documentItem.quantity.formatWithScale(3));
                // On YES the item quantity becomes a new Decimal built from newQnt, not newQnt
                // itself, and DialogActionRunnable action 6 follows on the UI thread; any other
                // answer leaves the quantity unchanged.
                if (TAppInvent.notifier.showQuestionText(dialog.requireActivity(), title, message, false) == DialogResult2.YES) {
                    DocumentContext documentContext = dialog.documentItem;
                    documentContext.quantity = new Decimal(newQnt);
                    dialog.requireActivity().runOnUiThread(new DialogActionRunnable(dialog, 6));
                }
                return;
            }
            case 13: {
                DocumentItemListFragment fragment = (DocumentItemListFragment) this.target;
                View view = (View) payload;
                // Peek height sums the header height, the header's top padding and the passed
                // view's bottom padding, e.g. 120 + 8 + 16 gives 144 pixels; before the header is
                // laid out getHeight returns 0.
                fragment.bottomSheet.setPeekHeight(fragment.headerView.getHeight() + fragment.headerView.getPaddingTop() + view.getPaddingBottom());
                return;
            }
            case 14: {
                PagedSearchAdapter adapter = (PagedSearchAdapter) this.target;
                RecordList newPage = (RecordList) payload;
                // old is the row count before appending and so the first inserted position: with
                // 20 rows and a page of 10, positions 20 to 29 are announced. Both delegates are
                // cast to ArrayList, so any other list type fails here.
                int old = ((ArrayList) adapter.initialData.delegate).size();
                ArrayList newItems = (ArrayList) newPage.delegate;
                int count = newItems.size();
                for (int i = 0; i < count; i++) {
                    adapter.initialData.addItem((DocumentListRow) newItems.get(i));
                }
                // dataHolder is set to initialData after the append, and idle is cleared only once
                // the insert has been announced.
                adapter.dataHolder = adapter.initialData;
                int newC = ((ArrayList) newPage.delegate).size();
                adapter.notifyItemRangeInserted(old, newC);
                adapter.idle = false;
                return;
            }
            case 15: {
                MultiFilter filter1 = (MultiFilter) this.target;
                // payload is the filter results' values (FilterResults is protected to Filter).
                Object values = payload;

                PagedSearchAdapter b = (PagedSearchAdapter) filter1.source;
                // Both dataHolder and initialData take the filtered list, so later page appends in
                // kind 14 extend the filtered data; notifyDataSetChanged redraws the whole list.
                b.dataHolder = b.initialData = (RecordList) values;
                b.notifyDataSetChanged();
                return;
            }
            case 16: {
                DocumentListFragment fragment = (DocumentListFragment) this.target;
                DocumentHandle handle = (DocumentHandle) payload;
                try {
                    String title = fragment.requireActivity().getString(R.string.app_information_title);
                    String message = fragment.requireActivity().getString(R.string.confirm_reject_selected_documents);

                    DialogResult2 result = TAppInvent.notifier.showQuestionText(fragment.requireActivity(), title, message, false);
                    if ((result == DialogResult2.YES)) {
                        // Each selected entry's key and value go to rejectDocument as its two
                        // arguments; with no selection nothing is rejected and no refresh is
                        // posted, otherwise DocumentListRunnable kind 1 runs on the UI thread
                        // after the loop.
                        HashMap<Integer, Integer> items = fragment.adapter.getSelectedPositions();
                        if (!items.isEmpty()) {
                            for (Map.Entry<Integer, Integer> stringIntegerEntry : items.entrySet()) {
                                fragment.rejectDocument(stringIntegerEntry.getKey(), stringIntegerEntry.getValue());
                            }
                            fragment.requireActivity().runOnUiThread(new DocumentListRunnable(fragment, 1));
                        }
                    }
                } finally {
                    // This case catches nothing; finally releases the handle after any other
                    // answer, after the work, and when an exception propagates.
                    handle.release();
                }
                return;
            }
            case 17: {
                DocumentListFragment fragment = (DocumentListFragment) this.target;
                Integer templateDocId = (Integer) payload;

                try {
                    // Only a non-empty result is posted to the UI thread; a DataException2 is
                    // logged as WARNING tagged [updateDocuments], while other exceptions
                    // propagate.
                    RecordList documents = fragment.getDocumentsForId(templateDocId);
                    if ((((ArrayList) documents.delegate).size()) > 0) {
                        fragment.requireActivity().runOnUiThread(new DocumentListTaskRunnable(fragment, documents, 1));
                    }
                } catch (DataException2 e) {
                    InventApp.logger.logError(Level.WARNING,
                            InventApp.app.getApplicationContext().getString(R.string.db_error, "[updateDocuments]"),
                            e);
                }
                return;
            }
            case 18: {
                DocumentListFragment fragment = (DocumentListFragment) this.target;
                Uri uri = (Uri) payload;
                // The send intent starts from the exported dialog's context, then that dialog is
                // dismissed and shareUri is reset to null; unlike kind 7, no result is requested.
                Context bcontext = fragment.exportedDialog.requireContext();

                Intent intent0 = new Intent(Intent.ACTION_SEND);
                intent0.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent0.putExtra(Intent.EXTRA_STREAM, uri);
                intent0.setType("image/png");
                bcontext.startActivity(intent0);
                fragment.exportedDialog.dismiss();
                fragment.viewModel.shareUri.postValue(null);

                return;
            }
            case 19: {
                DocumentNavigatorFragment thiz = (DocumentNavigatorFragment) this.target;
                Document documentReference = (Document) payload;

                try {
                    // A lookup failure is logged here, and the operator label is left unchanged.
                    Operator operatorReference = ((TAppInvent) InventApp.app).database.findOperator(documentReference.operatorId);
                    if (operatorReference != null) {
                        Operator opr = operatorReference;
                        thiz.requireActivity().runOnUiThread(new PostRunnable(20, thiz, opr));
                    }
                } catch (Exception e) {
                    InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
                }
                return;
            }
            case 20: {
                DocumentNavigatorFragment thiz = (DocumentNavigatorFragment) this.target;
                Operator operatorReference = (Operator) payload;
                // Posted by kind 19 to the UI thread; shows the operator's full name.
                thiz.referenceView.setText(operatorReference.getFullName());
                return;
            }
            case 21: {
                DocumentNavigatorFragment thiz = (DocumentNavigatorFragment) this.target;
                Activity activity = (Activity) payload;

                String title = thiz.getString(R.string.app_information_title);
                String message = thiz.getString(R.string.app_information_on_finish);

                // Only YES finishes the document; any other answer does nothing.
                DialogResult2 buttonResult = TAppInvent.notifier.showQuestionText(activity, title, message, false);
                if (buttonResult == DialogResult2.YES) {
                    Document doc = ((TAppInvent) InventApp.app).currentDocument;
                    // A null current document only logs document_get_failed as WARNING, and
                    // editing is not finished.
                    if (doc != null) {
                        boolean isNewDoc = ((TAppInvent) InventApp.app).documentState.mode == 3;
                        boolean isRejected = "PREPARED".equals(doc.complement);
                        boolean isNotOrder = DocumentUtils.isNotCustomerOrder(((TAppInvent) InventApp.app).currentDocument.documentType);
                        // REJECTED is set only when the state mode is 3, the complement is not
                        // PREPARED and the type is not a customer order: a mode 3 document of a
                        // non-order type with complement IN_PROGRESS is marked, one with PREPARED
                        // is not.
                        if (isNewDoc && !isRejected && isNotOrder) {
                            ((TAppInvent) InventApp.app).currentDocument.setComplement("REJECTED");
                        }
                        ((TAppInvent) InventApp.app).resetDocumentFlag(thiz.isNewDocument);
                        // The Mmw test uses the fragment's documentType. The associated document
                        // is saved with dirty cleared, and for a new document whose current type
                        // is also Mmw, a link with value 23 runs from current to associated; each
                        // try logs its failure as SEVERE and carries on, so editing still
                        // finishes.
                        if (DocumentUtils.isMmwDocument(thiz.documentType)) {
                            TAppInvent invent = (TAppInvent) InventApp.app;
                            try {
                                invent.requireAssociatedDocument().dirty = false;
                                invent.saveAssociatedDocument();
                            } catch (Exception e) {
                                InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                            }
                            if (thiz.isNewDocument) {
                                TAppInvent invent1 = (TAppInvent) InventApp.app;
                                if (DocumentUtils.isMmwDocument(invent1.currentDocument.documentType)) {
                                    try {
                                        PosRepository database = invent1.database;
                                        Document current = invent1.currentDocument;
                                        Document linked = invent1.requireAssociatedDocument();
                                        database.insertReceiptLink(current.receiptId, current.posId, linked.receiptId, linked.posId, 23);
                                    } catch (Exception e) {
                                        InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                                    }
                                }
                            }
                        }
                        Logger2 l = InventApp.logger;
                        Level level = Level.INFO;
                        Document finished = ((TAppInvent) InventApp.app).currentDocument;
                        // The finish message carries Navigator, the document number and receiptId,
                        // and is logged before finishEditing(false).
                        String string = thiz.getString(R.string.document_process_finish,
                                "Navigator", finished.docNumber, finished.receiptId);
                        l.logMessage(level, string);
                        thiz.editActivity.finishEditing(false);
                    } else {
                        InventApp.logger.logMessage(Level.WARNING,
                                thiz.getString(R.string.document_get_failed));
                    }
                }
                return;
            }
            case 22: {
                DocumentTemplateList thiz = (DocumentTemplateList) this.target;
                CustomerList customerList = (CustomerList) payload;

                // Builds a fresh adapter over the held documents and the delivered customer list,
                // with false and the current filterKey, then stops the refresh indicator and
                // disables refreshLayout.
                thiz.adapter = new ListSearchHolder(thiz.documents, customerList, false, thiz.filterKey);
                thiz.recyclerView.setAdapter(thiz.adapter);
                thiz.recyclerView.setHasFixedSize(true);
                thiz.refreshLayout.setRefreshing(false);
                thiz.refreshLayout.setEnabled(false);
                return;
            }
            case 23: {
                DocumentViewDialog viewDialog = (DocumentViewDialog) this.target;
                ProductListInfoSimpleDialog dialog = (ProductListInfoSimpleDialog) payload;

                ProductListInfoSimpleDialog productDetailsDialog = dialog;
                // The view dialog's child fragment manager nests the product dialog under that
                // dialog rather than under the activity.
                WindowUtils.showDialogWithUuid(viewDialog.getChildFragmentManager(), productDetailsDialog, "ProductListInfoSimpleDialog");

                return;
            }
            case 24: {
                DocumentViewDialog viewDialog = (DocumentViewDialog) this.target;
                Document doc = (Document) payload;
                DocumentListFragment fragment = viewDialog.listFragment;
                Integer documentDbId = doc.receiptId;

                // Completion goes through the list fragment held by the view dialog, keyed by the
                // document's receiptId.
                fragment.completeDocument(documentDbId);
                return;
            }
            case 25: {
                ButtonClickListener listener = (ButtonClickListener) this.target;
                DocumentHandle documentHandle = (DocumentHandle) payload;
                Looper.prepare();
                DocumentViewDialog dialog = (DocumentViewDialog) listener.target;
                // An already realized document needs confirmation; any answer but YES releases the
                // handle and stops here.
                if (dialog.isRealized) {
                    String title = InventApp.app.getApplicationContext().getString(R.string.title_information);
                    String message = InventApp.app.getApplicationContext().getString(R.string.confirm_document_already_realized);
                    DialogResult2 answer = TAppInvent.notifier.showQuestionText(documentHandle.activity, title, message, false);
                    if (answer != DialogResult2.YES) {
                        documentHandle.release();
                        return;
                    }
                }
                // The first branch runs for a customer order whose channel is not 3, or for any
                // document whose complement is not IN_PROGRESS, compared ignoring case; in it the
                // handle is passed to a worker or ReceiptImporter and is not released by this
                // case.
                if (((dialog.document.documentType == DocumentType.dtOrderFromCustomer) && dialog.document.channel != 3) || !dialog.document.complement.equalsIgnoreCase("IN_PROGRESS")) {
                    Document doc = dialog.document;
                    DocumentType t = doc.documentType;
                    // dtInventData with documentPurpose other than 2 goes to
                    // handleDocumentSelection as a one-element list; otherwise a pending
                    // completion is edited by a worker, and anything else is imported by
                    // ReceiptImporter.
                    if ((t == DocumentType.dtInventData) && doc.documentPurpose != 2) {
                        DocumentWorker ww = DocumentWorkerFactory.createFragmentView(dialog.requireActivity(), dialog.document.documentType, documentHandle);
                        ArrayList<Document> documentIds = new ArrayList<>(Collections.singletonList(dialog.document));
                        ww.handleDocumentSelection(dialog.document.documentType, documentIds);
                    } else {
                        if (DocumentUtils.isCompletionPending(t, doc.documentPurpose, doc.complement)) {
                            DocumentWorker ww2 = DocumentWorkerFactory.createFragmentView(dialog.requireActivity(), dialog.document.documentType, documentHandle);
                            ww2.startEditing(dialog.document);
                        } else {
                            ReceiptImporter completer = new ReceiptImporter(dialog.requireActivity(), dialog.document, documentHandle);
                            completer.execute();
                        }
                    }
                } else {
                    try {
                        // Only when isCurrentInventory holds is the document made current in mode
                        // 3 and the editor started; errors are logged as SEVERE and the handle is
                        // released in finally either way.
                        if (DocumentViewDialog.isCurrentInventory(dialog)) {
                            ((TAppInvent) InventApp.app).setCurrentDocument(dialog.document, 3);
                            DocumentEditorLauncher.start(dialog.requireActivity());
                        }
                    } catch (Exception e) {
                        InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                    } finally {
                        documentHandle.release();
                    }
                }
                return;
            }
            case 26: {
                ButtonClickListener listener = (ButtonClickListener) this.target;
                Activity activity = (Activity) payload;
                DocumentViewDialog dialog = (DocumentViewDialog) listener.target;

                try {
                    ((TAppInvent) InventApp.app).setCurrentDocument(dialog.document, dialog.documentStatus);
                    ((TAppInvent) InventApp.app).setAssociatedDocument(dialog.templateDocument);
                    // For a warehouse transfer, the first document loaded with link value 22
                    // replaces that associated document; an empty or null result keeps the
                    // template.
                    if (DocumentUtils.isWarehouseTransfer(dialog.document.documentType)) {
                        Document doc = dialog.document;
                        DocumentCache list = ((TAppInvent) InventApp.app).loadDocumentType(doc.receiptId, doc.sourceId, 22);
                        if (list != null && (list.items.size() > 0)) {
                            TAppInvent invent = (TAppInvent) InventApp.app;
                            invent.documentState.associatedDocument = (Document) list.items.get(0);
                        }
                    }
                    // Opens the selected profile's activity class with both extras false, then
                    // finishes the calling activity and dismisses the dialog; an exception before
                    // finish is logged as SEVERE with [EditBtnListener] and leaves both open.
                    Class<?> cls = ((TAppInvent) InventApp.app).selectedProfile.activityClass;
                    Intent il = new Intent(activity, cls);
                    il.putExtra("isNewDocument", false);
                    il.putExtra("isPriceChecker", false);
                    NavigationUtil.startActivity(activity, il);
                    activity.finish();
                    dialog.dismiss();
                } catch (Exception e) {
                    InventApp.logger.logError(Level.SEVERE, "[EditBtnListener]", e);
                }
                return;
            }
            case 27: {
                DocumentViewClickListener listener = (DocumentViewClickListener) this.target;
                DocumentHandle documentHandle = (DocumentHandle) payload;
                int documentId = listener.itemNumber;
                Document doc = listener.receipt;
                Fragment fragment = listener.dialog;
                // Follows kind 9 but uses a fragment: Looper.prepare again needs a thread without
                // a Looper, and on YES the loaded document is linked with value 22 and passed to
                // kind 28.
                Looper.prepare();
                try {

                    String title = fragment.getString(R.string.title_related_documents);
                    String message = fragment.getString(R.string.question_open_associated_doc, doc.relatedDocument);
                    DialogResult2 result = TAppInvent.notifier.showQuestionText(fragment.requireActivity(), title, message, false);
                    if ((result == DialogResult2.YES)) {
                        documentHandle.setMessage(fragment.getString(R.string.wait));
                        Document newDoc = ((TAppInvent) InventApp.app).database.loadDocument(documentId);
                        if (newDoc != null) {
                            ((TAppInvent) InventApp.app).database.insertReceiptLink(newDoc.receiptId, newDoc.sourceId, doc.receiptId, doc.sourceId, 22);
                            fragment.requireActivity().runOnUiThread(new PostRunnable(28, listener, newDoc));
                        } else {
                            throw new Exception();
                        }
                    }
                } catch (Exception e) {
                    TAppInvent.notifier.showErrorDetails(
                            fragment.requireActivity(),
                            fragment.getString(R.string.app_error),
                            fragment.getString(R.string.db_create_document_failed, documentId),
                            e);
                } finally {
                    // Released in finally on every path, as in kind 9.
                    documentHandle.release();
                }
                return;
            }
            case 28: {
                DocumentViewClickListener listener1 = (DocumentViewClickListener) this.target;
                Document existingDoc = (Document) payload;

                ArrayList<Integer> list3 = new ArrayList<>(Collections.singletonList(existingDoc.receiptId));
                // Loads the related document by its receiptId into the listener's dialog under the
                // related-documents title, with true and the original receipt.
                DocumentViewDialog.startDocumentLoad(listener1.dialog, list3, R.string.title_related_documents, true, listener1.receipt);
                return;
            }
            default: {
                // Every kind without a case lands here: the completion stub is wrapped in a
                // ValueHolder and posted to the view model's result.
                DocumentViewModel viewModel = (DocumentViewModel) this.target;
                CompletionStub sync = (CompletionStub) payload;
                viewModel.result.postValue(new ValueHolder(sync));
            }
        }
    }
}
