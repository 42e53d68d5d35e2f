/*
 * Bundles an integer task id with three untyped arguments so that one Runnable class can carry
 * many unrelated jobs across threads. run() switches on the id, and each private method casts
 * target, arg1 and extra back to the types that job expects, so a caller must pass objects of
 * exactly those types or the cast fails. Many jobs ask a question whose answer is returned to
 * them, do database or worker calls, and then post their view changes with runOnUiThread. Jobs
 * that receive a DocumentHandle release it, on each exit path or in a finally block, once their
 * work is over. Task 23 builds a QR bitmap and posts a new instance with id 24 to show it, so
 * these two jobs run as a pair.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.Rational;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;
import pl.com.galnolix.android.inventapp.ui.complement.DialogSimpleDocumentList;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentCompletionHeaderListToImport;
import pl.com.galnolix.android.inventapp.ui.customer.DocumentCustomerListFragment;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocExported;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;

/**
 * Runnable that performs one of several background or UI tasks, selected by {@code taskId}.
 */
public final class DispatchRunnable4 implements Runnable {
    /**
     * The object the task acts on; each task casts it to its own host type, such as a fragment,
     * dialog or camera controller.
     */
    public final Object target;
    /**
     * Second payload, read by most tasks as a DocumentHandle, a callback or a string, depending on
     * the id.
     */
    public final Object extra;
    /**
     * First payload; its type also depends on the id, for example a list of rows, a Runnable or a
     * bitmap.
     */
    public final Object arg1;
    /**
     * Selects the branch in run(). Ids 6 and 7 do nothing, and any id outside 0 to 28 falls to
     * swapEntries.
     */
    public final int taskId;

    /**
     * Stores the arguments as named, so callers pass the id first, then target, arg1 and extra.
     */
    public DispatchRunnable4(int taskId, Object target, Object arg1, Object extra) {
        this.taskId = taskId;
        this.target = target;
        this.arg1 = arg1;
        this.extra = extra;
    }

    /**
     * Takes the same four values in another order (target, extra, arg1, id). The trailing boolean
     * is not stored, so both constructors produce the same state.
     */
    public DispatchRunnable4(Object target, Object extra, Object arg1, int taskId, boolean marker) {
        this.taskId = taskId;
        this.target = target;
        this.extra = extra;
        this.arg1 = arg1;
    }

    @Override
    public void run() {
        // The id-to-method mapping is fixed, so the id and the argument types a caller supplies
        // must match the method the id selects.
        switch (taskId) {
            case 0:
                runTask0();
                break;
            case 1:
                runTask1();
                break;
            case 2:
                runTask2();
                break;
            case 3:
                runTask3();
                break;
            case 4:
                runTask4();
                break;
            case 5:
                runTask5();
                break;
            // Cases 6 and 7 would run steps of a fragment transition; the fragment library runs its
            // own.
            case 6:
            case 7:
                break;
            case 8:
                runTask8();
                break;
            case 9:
                runTask9();
                break;
            case 10:
                runTask10();
                break;
            case 11:
                runTask11();
                break;
            case 12:
                runTask12();
                break;
            case 13:
                runTask13();
                break;
            case 14:
                runTask14();
                break;
            case 15:
                runTask15();
                break;
            case 16:
                runTask16();
                break;
            case 17:
                runTask17();
                break;
            case 18:
                runTask18();
                break;
            case 19:
                openSelectedDocuments();
                break;
            case 20:
                runTask20();
                break;
            case 21:
                loadNavigatorItems();
                break;
            case 22:
                loadDialogData();
                break;
            case 23:
                runTask23();
                break;
            case 24:
                showPreview();
                break;
            case 25:
                routeCaptureResult();
                break;
            case 26:
                runOnCondition();
                break;
            case 27:
                initEmojiCompat();
                break;
            case 28:
                applyFocusMetering();
                break;
            // Every id that is not listed, including negative ids and ids above 28, reaches
            // swapEntries, so an unknown id swaps list entries rather than failing.
            default:
                swapEntries();
                break;
        }
    }

    /**
     * Prints labels on the calling thread and then posts the host's runInBackground to the UI
     * thread, so that post happens only after printing returns.
     */
    private void runTask0() {
        DocumentItemHandler host = (DocumentItemHandler) this.target;
        DocumentContext imported = (DocumentContext) this.arg1;
        DocumentHandle handle = (DocumentHandle) this.extra;
        host.activity.printLabels(imported, handle);
        host.activity.runOnUiThread(host::runInBackground);
    }

    /**
     * Asks whether an item that has the same code should be updated. On YES the item is put on the
     * context and submitted on the UI thread with the flag true.
     */
    private void runTask1() {
        DocumentItemHandler host = (DocumentItemHandler) this.target;
        DocumentContext imported = (DocumentContext) this.arg1;
        ReceiptItem2 item = (ReceiptItem2) this.extra;
        // The answer is returned to this method, so every step below runs only after the user has
        // chosen.
        DialogResult2 result = TAppInvent.notifier.showQuestionText(host.activity, InventApp.app.getApplicationContext().getString(R.string.title_information), InventApp.app.getApplicationContext().getString(R.string.confirm_update_item_with_same_code), false);
        if (result == DialogResult2.YES) {
            // The item is set before the post so that the submit on the UI thread sees it.
            imported.item = item;
            host.activity.runOnUiThread(() -> host.submitItem(imported, true));
        }
        // The pause before returning to code entry is 1000 ms in the camera fragment and 200 ms
        // otherwise. It returns to code entry whatever the answer was.
        if (host.inFragment) {
            ThreadUtil.sleep(1000);
        } else {
            ThreadUtil.sleep(200);
        }
        host.activity.runOnUiThread(host::checkEnterCode);
    }

    /**
     * Asks whether to accept a quantity that differs from the context's quantity, with both values
     * shown through format(3).
     */
    private void runTask2() {
        DocumentItemHandler host = (DocumentItemHandler) this.target;
        Decimal selected = (Decimal) this.extra;
        DocumentContext imported = (DocumentContext) this.arg1;
        DialogResult2 result = TAppInvent.notifier.showQuestionText(host.activity, InventApp.app.getApplicationContext().getString(R.string.dialog_title_attention), InventApp.app.getApplicationContext().getString(R.string.confirm_accept_different_quantity, selected.format(3), imported.quantity.format(3)), false);
        // On YES a copy of the selected quantity replaces the line's quantity and the item is
        // submitted.
        // Unlike runTask1, code entry resumes only on the other answers.
        if (result == DialogResult2.YES) {
            Decimal next = MoneyConstants.ZERO;
            imported.quantity = new Decimal(selected);
            host.activity.runOnUiThread(() -> host.submitItem(imported, true));
        } else {
            host.activity.runOnUiThread(host::checkEnterCode);
        }
    }

    /**
     * Registers a capture callback together with the executor it must be called on. The callback
     * goes into the registry's HashSet and is mapped to the executor in the registry's ArrayMap.
     * Registering the same callback twice keeps one set entry and replaces its executor.
     */
    private void runTask3() {
        CameraControl2 control = (CameraControl2) this.target;
        Executor executor = (Executor) this.arg1;
        AbstractCallbacks callback = (AbstractCallbacks) this.extra;
        HashSet cameraCaptureCallbacks = (HashSet) control.callbackRegistry.callbacks;
        cameraCaptureCallbacks.add(callback);
        ((ArrayMap) control.callbackRegistry.executors).put(callback, executor);
    }

    /**
     * Forwards a surface-prepared event to the wrapper's state callback, passing the session and
     * the input surface unchanged.
     */
    private void runTask4() {
        CaptureSessionCallback wrapper = (CaptureSessionCallback) this.target;
        CameraCaptureSession session = (CameraCaptureSession) this.arg1;
        Surface inputSurface = (Surface) this.extra;
        SessionCompat.onSurfacePrepared(wrapper.stateCallback, session, inputSurface);
    }

    /**
     * Handles documents picked on the completion list. The list must not be empty, because the
     * first document's type is read before any size check. Several documents, or a single
     * dtInventData document, go to a DocumentWorker. A single document of any other type gets a
     * three-way question.
     */
    private void runTask5() {
        CompletionDocumentList screen = (CompletionDocumentList) this.target;
        ArrayList receipts = (ArrayList) this.arg1;
        DocumentHandle handleAdd = (DocumentHandle) this.extra;
        DocumentType docType = ((Document) receipts.get(0)).documentType;
        if (receipts.size() != 1 || docType == DocumentType.dtInventData) {
            androidx.fragment.app.FragmentActivity act = screen.requireActivity();
            ProgressListener lst = handleAdd;
            // Worker mode 1 is used for dtInventData and dtLocalEditCompletion, and mode 0 for
            // every other type. For example, two dtOrderFromCustomer documents give mode 0.
            DocumentWorker worker = docType != DocumentType.dtInventData && docType != DocumentType.dtLocalEditCompletion ? new DocumentWorker(act, lst, handleAdd, 0) : new DocumentWorker(act, lst, handleAdd, 1);
            worker.handleDocumentSelection(docType, receipts);
        } else {
            Activity activity = screen.requireActivity();
            Document receipt = (Document) receipts.get(0);
            ReceiptImporter importer = new ReceiptImporter(activity, receipt, handleAdd);
            importer.listener = screen.presenter;
            // The answer selects the branch below. YES imports, NO searches for an existing copy,
            // and any other answer cancels.
            DialogResult2 result = TAppInvent.notifier.showQuestionOnUi(activity, InventApp.app.getApplicationContext().getString(R.string.title_import_document), InventApp.app.getApplicationContext().getString(R.string.question_start_complement_or_open), InventApp.app.getApplicationContext().getString(R.string.title_complement), InventApp.app.getApplicationContext().getString(R.string.button_copy_document), InventApp.app.getApplicationContext().getString(R.string.button_question_cancel), false);
            if (result == DialogResult2.YES) {
                // YES starts the import with the screen's presenter as its listener. The handle
                // passes to the importer, and this method does not release it on this path.
                importer.execute();
            } else if (result == DialogResult2.NO) {
                Document filter;
                try {
                    // The handle shows a search message while a document whose origin matches the
                    // selected externalId is looked up in mode 2.
                    handleAdd.setMessage(InventApp.app.getApplicationContext().getString(R.string.progress_document_search));
                    DocumentFilter downloaded = StatusHelper.filterForOrigin(receipt.externalId);
                    filter = ((TAppInvent) InventApp.app).findDocument(downloaded, 2, null);
                } catch (Exception e) {
                    // A failed search shows its details with the external id. The finally below
                    // still releases the handle before the early return.
                    TAppInvent.notifier.showErrorDetails(activity, InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), InventApp.app.getApplicationContext().getString(R.string.error_document_search_by_id_failed, Integer.valueOf(receipt.externalId)), e);
                    return;
                } finally {
                    handleAdd.release();
                }
                // A null result ends the task with no message, because the handle has already been
                // released.
                if (filter != null) {
                    // A positive receiptId means a local document was found. Current state is
                    // cleared, that document becomes current in mode 2, and the editor opens. A
                    // failure there is only logged.
                    if (filter.receiptId > 0) {
                        ((TAppInvent) InventApp.app).releaseDocumentState();
                        try {
                            ((TAppInvent) InventApp.app).setCurrentDocument(filter, 2);
                            DocumentEditorLauncher.start(activity);
                        } catch (Throwable e) {
                            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                        }
                    } else {
                        // Otherwise the importer's listener is notified on the UI thread through
                        // ImporterUiTask 12, and the user is told the document cannot be reopened
                        // for editing.
                        if (importer.listener != null && receipt != null) {
                            activity.runOnUiThread(new ImporterUiTask(12, importer));
                        }
                        TAppInvent.notifier.showMessageText(activity, InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), InventApp.app.getApplicationContext().getString(R.string.error_document_cannot_reopen_for_edit));
                    }
                }
            } else {
                ((TAppInvent) InventApp.app).releaseDocumentState();
                // The cancel path clears the current document state and releases the handle, since
                // nothing else on this path does.
                handleAdd.release();
            }
        }
    }

    /**
     * Runs the first runnable when the repository is ready and the second otherwise. Exactly one
     * of them runs, on the calling thread.
     */
    private void runTask8() {
        Repository reader = (Repository) this.target;
        Runnable runnable1 = (Runnable) this.arg1;
        Runnable runnable2 = (Runnable) this.extra;

        if (reader.ready) {
            runnable1.run();
            return;
        }
        runnable2.run();
    }

    /**
     * Asks whether to open the picked header or copy it. YES loads the full header and shows a
     * CipherState picker through DialogHostUiTask 0. NO posts PostRunnable 0 with the row. Any
     * other answer does nothing.
     */
    private void runTask9() {
        DialogDocumentHeaders dialog = (DialogDocumentHeaders) this.target;
        DocumentListRow listItem = (DocumentListRow) this.arg1;
        View view = (View) this.extra;
        DialogResult2 result = TAppInvent.notifier.showQuestionOnUi(dialog.requireActivity(), dialog.getString(R.string.title_choose_document), dialog.getString(R.string.question_choose_target_document_type), dialog.getString(R.string.question_button_open), dialog.getString(R.string.button_copy_document), dialog.getString(R.string.button_question_cancel), true);
        if (result == DialogResult2.YES) {
            try {
                // selectedReceipt and targetDocType are stored on the dialog before the picker is
                // built, because the picker also receives the dialog itself in several roles.
                dialog.selectedReceipt = ((TAppInvent) InventApp.app).database.loadHeaderDocument(listItem.id);
                dialog.targetDocType = dialog.selectedReceipt.targetDocType;

                CipherState pickerDialog = new CipherState(dialog.requireActivity(),
                        dialog, view, dialog.getChildFragmentManager(), dialog.selectedReceipt, dialog, dialog, dialog.targetDocType,
                        true);
                dialog.requireActivity()
                        .runOnUiThread(new DialogHostUiTask(pickerDialog, 0));
            } catch (DataException e) {
                InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            }
        } else if (result == DialogResult2.NO) {
            dialog.requireActivity()
                    .runOnUiThread(new PostRunnable(0, dialog, listItem));
        }
    }

    /**
     * Builds the same picker after a target type has been chosen from a list, taking the type code
     * from the ChoiceItem id and showing the picker through DialogHostUiTask 1.
     */
    private void runTask10() {
        DialogDocumentHeaders dialog = (DialogDocumentHeaders) this.target;
        View view = (View) this.extra;
        // The header is loaded only when none is cached and both receiptId and posId are positive.
        // For example, receiptId 12 with posId 0 skips the load, and with no cached header nothing
        // is shown.
        if (dialog.selectedReceipt == null && dialog.receiptId > 0 && dialog.posId > 0) {
            try {
                dialog.selectedReceipt = ((TAppInvent) InventApp.app).database.loadHeaderDocument(dialog.receiptId);
            } catch (DataException e) {
                InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }

        if (dialog.selectedReceipt != null) {
            ChoiceItem choiceItem = (ChoiceItem) this.arg1;
            dialog.targetDocType = DocumentType.fromCode(choiceItem.id);
            CipherState pickerDialog = new CipherState(dialog.requireActivity(),
                    dialog, view, dialog.getChildFragmentManager(), dialog.selectedReceipt, dialog, dialog, dialog.targetDocType,
                    true);
            dialog.requireActivity()
                    .runOnUiThread(new DialogHostUiTask(pickerDialog, 1));
        }
    }

    /**
     * Merges the chosen documents into the current document through a worker, but only while the
     * dialog is still attached.
     */
    private void runTask11() {
        DialogSimpleDocumentList dialog = (DialogSimpleDocumentList) this.target;
        DocumentHandle handle = (DocumentHandle) this.extra;
        ArrayList receipts = (ArrayList) this.arg1;
        try {
            // If the dialog is detached, nothing runs, but the outer finally still releases the
            // handle.
            if (dialog.isAdded()) {
                try {
                    Document receipt = ((TAppInvent) InventApp.app).currentDocument;
                    androidx.fragment.app.FragmentActivity act = dialog.requireActivity();
                    DocumentType docType = receipt.documentType;
                    ProgressListener lst = handle;
                    DocumentWorker worker = docType != DocumentType.dtInventData && docType != DocumentType.dtLocalEditCompletion ? new DocumentWorker(act, lst, handle, 0) : new DocumentWorker(act, lst, handle, 1);
                    // Both branches create the correction and extract the collected items.
                    // Completion types post PostRunnable 1 with the extracted document, while
                    // other types post DocumentListUiTask 2 and discard that result.
                    if (DocumentUtils.isCompletionType(docType)) {
                        Document merged = worker.createCorrection(receipt, receipts);
                        // A null merge posts no UI task.
                        if (merged != null) {
                            Document committed = worker.extractCollectedItems(receipt, merged);
                            dialog.requireActivity()
                                    .runOnUiThread(new PostRunnable(1, dialog, committed));
                        }
                    } else {
                        Document merged = worker.createCorrection(receipt, receipts);
                        if (merged != null) {
                            worker.extractCollectedItems(receipt, merged);
                            dialog.requireActivity()
                                    .runOnUiThread(new DocumentListUiTask(dialog, 2));
                        }
                    }
                } catch (Exception e) {
                    // Any error in the merge is shown with its details. The handle is still
                    // released by the outer finally.
                    TAppInvent.notifier.showErrorDetails(dialog.requireActivity(), InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), e.getMessage(), e);
                }
            }
        } finally {
            handle.release();
        }
    }

    /**
     * Imports the selected header records after checking each one against closed local documents.
     * The first record that has a match triggers a question and stops the loop, so later records
     * are not checked.
     */
    private void runTask12() {
        DocumentCompletionHeaderListToImport list = (DocumentCompletionHeaderListToImport) this.target;
        ArrayList records = (ArrayList) this.arg1;
        DocumentHandle handle = (DocumentHandle) this.extra;
        // result stays null only when no record matched, and that is what selects the general
        // import confirmation below.
        DialogResult2 result = null;

        for (DocumentRecord record : (List<DocumentRecord>) records) {
            int code = record.documentId;
            List<TypedValue2> items = new ArrayList<>();
            // Each query uses two criteria: key 20 with the record's document id, and key 7 with
            // 1.
            items.add(new TypedValue2(20, code));
            items.add(new TypedValue2(7, 1));
            DocumentListRow closed;
            try {
                // The one-element array passed to toArray is too small for two criteria, so a new
                // two-element array is returned.
                ArrayList headers = (ArrayList) ((TAppInvent) InventApp.app).database.queryReceipts(false, -1, -1, items.toArray(new TypedValue2[1])).delegate;
                if (!headers.isEmpty()) {
                    closed = (DocumentListRow) headers.get(0);
                } else {
                    closed = null;
                }
            } catch (DataException e) {
                InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                closed = null;
            }
            if (closed != null) {
                result = TAppInvent.notifier.showQuestionOnUi(list.requireActivity(), list.getString(R.string.title_confirmation), list.getString(R.string.confirm_download_completed_document_again), list.getString(R.string.question_button_yes), list.getString(R.string.question_button_no), "", false);
                // Declining a repeat download releases the handle and ends the task. With exactly
                // one record, the user may instead reopen the closed document in the editor.
                if (result == DialogResult2.NO) {
                    handle.release();
                    if (records.size() == 1) {
                        result = TAppInvent.notifier.showQuestionOnUi(list.requireActivity(), InventApp.app.getApplicationContext().getString(R.string.title_import_document), InventApp.app.getApplicationContext().getString(R.string.confirm_reopen_closed_document), InventApp.app.getApplicationContext().getString(R.string.question_button_yes), InventApp.app.getApplicationContext().getString(R.string.question_button_no), "", false);
                        if (result == DialogResult2.YES) {
                            Document editedRecord;
                            try {
                                // A read failure is logged with the list's prefix and leaves
                                // editedRecord null, so the editor does not open.
                                editedRecord = ((TAppInvent) InventApp.app).database.loadDocumentById(((DocumentRecord) records.get(0)).documentId);
                            } catch (DataException exc1) {
                                InventApp.logger.log(Level.SEVERE, "[documentList.onItemClick] " + InventApp.app.getApplicationContext().getString(R.string.error_read_document_prefix) + exc1.getMessage(), exc1);
                                editedRecord = null;
                            }
                            if (editedRecord != null) {
                                try {
                                    ((TAppInvent) InventApp.app).setCurrentDocument(editedRecord, 2);
                                } catch (Exception e2) {
                                    InventApp.logger.log(Level.WARNING, e2.getMessage(), e2);
                                }
                                DocumentEditorLauncher.start(list.requireActivity());
                            }
                        }
                    }
                    return;
                }
                // Any other answer, YES included, leaves result non-null. The loop stops here, the
                // general confirmation is skipped and the import goes ahead.
                break;
            }
        }

        // The message is chosen by the first header's typeCode and by the record count, giving
        // four templates. list.documents must not be empty here.
        if (result == null) {
            int docTemplate;
            if (list.documents.get(0).documentType == 156) {
                if (records.size() == 1) {
                    docTemplate = R.string.confirm_import_selected_inventory_document;
                } else {
                    docTemplate = R.string.confirm_import_selected_inventory_documents;
                }
            } else if (records.size() == 1) {
                docTemplate = R.string.confirm_import_selected_document;
            } else {
                docTemplate = R.string.confirm_import_selected_documents;
            }

            result = TAppInvent.notifier.showQuestionOnUi(list.requireActivity(), list.getString(R.string.title_import_documents), list.getString(docTemplate), list.getString(R.string.button_import_documents), list.getString(R.string.button_question_cancel), "", false);
            // Only NO cancels; every other answer goes on to the import.
            if (result == DialogResult2.NO) {
                handle.release();
                return;
            }
        }

        // The importer returns the documents it produced. An empty result leaves the current
        // screen as it is.
        ReceiptImporter importer = new ReceiptImporter(list.requireActivity(), records, null, handle);
        ArrayList outSelected = importer.importDocuments(true, true, true, 2);
        if (!outSelected.isEmpty()) {
            androidx.fragment.app.FragmentManager fr = list.requireActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = EnumCodeMappers.beginAnimatedTransaction(fr, 0, 0);
            int titleResId = list.titleResId;
            ParcelableSettings filter = list.documentFilter;
            String filterKey = list.filterKey;
            // The new completion list starts with no previous completion time and no selected ids.
            // Its arguments carry the imported receipt ids, the selection flag, and the original
            // list's title, filter and filter key.
            CompletionDocumentList screen = new CompletionDocumentList(0);
            screen.lastCompletionTime = 0L;
            screen.selectedIds = new int[0];
            screen.selectedDocuments = outSelected;
            Bundle p = new Bundle();
            ArrayList<Integer> idList = new ArrayList<>();

            for (Document outRecord : (List<Document>) outSelected) {
                idList.add(outRecord.receiptId);
            }

            p.putIntegerArrayList("documentsIds", idList);
            p.putBoolean("selectDocsEnable", true);
            p.putInt("resIdTitle", titleResId);
            p.putParcelable("documentFilter", filter);
            p.putString("filterKey", filterKey);
            screen.setArguments(p);
            transaction.replace(R.id.container_import_screen, screen, null); // the container the header list stands in
            // The replacement is committed at once, so the imported documents are shown in place
            // of the header list.
            transaction.commit();
        }
    }

    /**
     * Creates a document for the customer picked in the customer list fragment, then opens it
     * through ActivityRunnable 2 on the UI thread.
     */
    private void runTask13() {
        DispatchHandler holder = (DispatchHandler) this.target;
        Customer selected = (Customer) this.arg1;
        Activity activity = (Activity) this.extra;
        DocumentCustomerListFragment fragment = (DocumentCustomerListFragment) holder.target;

        try {
            DocumentType docType = fragment.docType;
            // Mode 2 is used for dtLocalEditCompletion and mode 1 for every other type. The same
            // type check decides the extra steps below.
            int mode = docType == DocumentType.dtLocalEditCompletion ? 2 : 1;
            ((TAppInvent) InventApp.app).createDocument(docType, selected, fragment.priceType, fragment.priceLevel, false, mode);
        } catch (Exception e) {
            // A failed create is logged and shown; the editor is not opened on a stale or missing document.
            InventApp.logger.log(Level.WARNING, "DocType: " + fragment.docType + ". " + e.getMessage(), e);
            activity.runOnUiThread(() -> TAppInvent.notifier.showErrorWithException(activity, R.string.alertUi_error, e));
            return;
        }

        // For local completion, the shared progress tracker moves to stage 3 and notifies its
        // listener. The new current document is marked IN_PROGRESS before the editor opens.
        if (fragment.docType == DocumentType.dtLocalEditCompletion) {
            ProgressTracker tracker = ((TAppInvent) InventApp.app).progressTracker;
            tracker.stage = 3;
            tracker.notifyListener(tracker.listener);
            ((TAppInvent) InventApp.app).currentDocument.setComplement("IN_PROGRESS");
        }
        activity.runOnUiThread(new ActivityRunnable(activity, 2));
    }

    /**
     * Asks whether to add a product for an unknown code. On YES a DocumentSaveTask for that code
     * is posted to cx's UI thread; any other answer does nothing.
     */
    private void runTask14() {
        DocumentEditActivity activity = (DocumentEditActivity) this.target;
        Activity cx = (Activity) this.arg1;
        String tx = (String) this.extra;
        if (TAppInvent.notifier.showQuestionText(cx, activity.getString(R.string.title_unknown_code), activity.getString(R.string.confirm_add_product_for_unknown_code, tx), false) == DialogResult2.YES) {
            cx.runOnUiThread(new DocumentSaveTask(activity, tx, false, 1));
        }
    }

    /**
     * Sends product labels to a label server. With the Label/DocumentQuantities preference on,
     * each label takes its first quantity as an integer; otherwise each label gets a quantity of
     * 1. The server index comes from SelectedKKSerwer and defaults to 1.
     */
    private void runTask15() {
        DocumentEditActivity activity = (DocumentEditActivity) this.target;
        List labels = (List) this.arg1;
        DocumentHandle handle = (DocumentHandle) this.extra;
        try {
            long start = SystemClock.elapsedRealtime();
            boolean an_enabled = InventApp.getPrefs()
                    .getBoolean("Label/DocumentQuantities", false);
            ArrayList<LabelItem> rows = new ArrayList<>();

            for (ParcelableLabel label : (List<ParcelableLabel>) labels) {
                // Products are loaded by id in list order, so row i belongs to label i.
                Product product = ((TAppInvent) InventApp.app).database.getProductById(label.productId);
                LabelItem op = an_enabled ? new LabelItem(product, label.quantities.at(0).toInteger()) : new LabelItem(product, 1);
                rows.add(op);
            }

            handle.setMessage(activity.getString(R.string.progress_sending_labels));
            int selectedServer = InventApp.getPrefs()
                    .getInt("SelectedKKSerwer", 1);
            ((TAppInvent) InventApp.app).sendKkList(rows, selectedServer, handle, activity);
            long dt = SystemClock.elapsedRealtime() - start;
            // A send that took less than 200 ms is followed by a further 200 ms sleep. For
            // example, a 50 ms send ends after about 250 ms.
            if (dt < 200) {
                ThreadUtil.sleep(200);
            }
        } catch (DataException2 e) {
            // Only DataException2 is caught and logged. The finally releases the handle whether or
            // not another exception escapes.
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        } finally {
            handle.release();
        }
    }

    /**
     * Shows the export result. It stores a new export dialog holding the QR bitmap and cache id,
     * sets the bitmap on the view model, and then shows the dialog.
     */
    private void runTask16() {
        DocumentEditActivity activity = (DocumentEditActivity) this.target;
        Bitmap bitmap = (Bitmap) this.arg1;
        String cacheId = (String) this.extra;
        activity.exportDialog = DialogDocExported.newInstance(activity.getString(R.string.title_document_exported),
                activity.getString(R.string.message_scan_qr_code), bitmap, cacheId);
        activity.exportViewModel.error.setValue(bitmap);
        // After the fragment manager has saved its state, showing a dialog would throw. In that
        // case only pendingExport is set, and the dialog stays stored on the activity.
        if (activity.getSupportFragmentManager().isStateSaved()) {
            activity.pendingExport = true;
        } else {
            DialogFragment exportToFragment = activity.exportDialog;
            androidx.fragment.app.FragmentManager fr = activity.getSupportFragmentManager();
            Objects.requireNonNull(fr);
            exportToFragment.show(fr, "DialogDocExported");
        }
    }

    /**
     * Imports store data for the given store info, and any error is shown with its details. The
     * finally releases the handle and posts ControlRunnable 29 with the adapter to the UI thread,
     * whether the import worked or not.
     */
    private void runTask17() {
        DocumentActionClickListener holder = (DocumentActionClickListener) this.target;
        DocumentHandle cacheLocal = (DocumentHandle) this.extra;
        StoreInfo documentMeta = (StoreInfo) this.arg1;
        DocumentItemListFragment fragment = holder.fragment;
        try {
            ((TAppInvent) InventApp.app).importStoreData(cacheLocal, documentMeta);
        } catch (Exception e) {
            TAppInvent.notifier.showErrorDetails(fragment.getActivity(), fragment.getString(R.string.title_error_dialog), e.getMessage(), e);
        } finally {
            cacheLocal.release();
            Activity fa = fragment.requireActivity();
            DocumentItemFilterAdapter pa = fragment.adapter;
            // A null adapter throws NullPointerException here, inside the finally, after the
            // handle has already been released.
            Objects.requireNonNull(pa);
            fa.runOnUiThread(new ControlRunnable(29, pa));
        }
    }

    /**
     * Binds a freshly loaded record list to the document list, replacing any earlier adapter.
     */
    private void runTask18() {
        DocumentListFragment fragment = (DocumentListFragment) this.target;
        RecordList query = (RecordList) this.arg1;
        DocumentCache cache = (DocumentCache) this.extra;
        // A missing adapter marks the first load. Only then is the touch listener added, so
        // reloads do not add it again.
        boolean firstLoad = fragment.recyclerView.getAdapter() == null;
        fragment.adapter = new DocumentAdapter(query, cache);
        fragment.recyclerView.setAdapter(fragment.adapter);
        // After a save the list scrolls to the last row; with 10 rows, that is position 9.
        if (fragment.afterSaving) {
            androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
            Objects.requireNonNull(layoutManager);
            layoutManager.scrollToPosition(fragment.adapter.getItemCount() - 1);
        }

        // The empty message shows only when the new adapter has no rows.
        fragment.emptyMessage.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (firstLoad) {
            fragment.recyclerView.addOnItemTouchListener(new ItemClickTouchListener(fragment.getContext(), fragment.recyclerView, new BitSetChain(fragment, 3)));
        }
        fragment.swipeRefresh.setRefreshing(false);
        // The stored filters apply from the first load; their result shows the list.
        fragment.applyFilters(fragment.getFilters(), fragment.getCustomerId());
    }

    /**
     * Loads the document of each selected row. A single editable document is opened; otherwise the
     * whole set goes to a worker for its type.
     */
    private void openSelectedDocuments() {
        DocumentListFragment fragment = (DocumentListFragment) this.target;
        ArrayList selectedItems = (ArrayList) this.arg1;
        DocumentHandle handle = (DocumentHandle) this.extra;

        try {
            ArrayList<Document> receipts = new ArrayList<>();

            // A load failure stops the loop and is logged, but documents loaded before it are
            // still used.
            try {
                for (DocumentListRow item : (List<DocumentListRow>) selectedItems) {
                    receipts.add(((TAppInvent) InventApp.app).database.loadDocument(item.id));
                }
            } catch (Throwable e) {
                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            }

            if (!receipts.isEmpty()) {
                // A single document opens directly unless it is dtInventData with a status other
                // than 2. For example, one inventory document with status 1 takes the
                // multi-document path instead.
                if (receipts.size() == 1
                    && (receipts.get(0).documentType != DocumentType.dtInventData
                    || receipts.get(0).statusCode == 2)) {
                    try {
                        // If the type, purpose and complement forbid editing, an info message is
                        // shown and the task ends. The outer finally still releases the handle.
                        if (!DocumentUtils.canBeEditedWithStatus(receipts.get(0).documentType,
                                receipts.get(0).documentPurpose,
                                receipts.get(0).complement)) {
                            TAppInvent.notifier.showInfo(fragment.requireActivity(), R.string.info_document_status_not_editable);
                            return;
                        }
                    } catch (Exception e) {
                        InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                        return;
                    }
                    fragment.bindReceipt(receipts.get(0), handle);

                } else {
                    // Any locked document or customer order in the selection cancels the whole
                    // action with a message.
                    for (Document receipt : receipts) {
                        if (receipt.locked) {
                            TAppInvent.notifier.showInfo(fragment.requireActivity(), R.string.info_selection_has_locked_document);
                            return;
                        }
                        if (receipt.documentType == DocumentType.dtOrderFromCustomer) {
                            TAppInvent.notifier.showInfo(fragment.requireActivity(), R.string.info_customer_order_not_combinable);
                            return;
                        }
                    }

                    // The first document's type chooses the worker for the whole set.
                    DocumentType docType = receipts.get(0).documentType;

                    DocumentWorkerFactory.createFragmentView(fragment.requireActivity(), docType, handle).handleDocumentSelection(docType, receipts);
                }
            }
        } finally {
            handle.release();
        }
    }

    /**
     * Applies a date picked in the navigator to the host's document and updates both date views.
     */
    private void runTask20() {
        FragmentResultCallback callback = (FragmentResultCallback) this.target;
        ItemEditHolder viewHolder = (ItemEditHolder) callback.root;
        Document document = viewHolder.document;

        // Only a date later than today needs confirmation
        DialogResult2 result = DialogResult2.YES;
        DocumentNavigatorFragment fragment = viewHolder.fragment;
        CalendarDate chosenDate = (CalendarDate) this.arg1;
        String tag = (String) this.extra;
        CalendarDate today = new CalendarDate();
        // compare returns a positive value when the picked date lies after today. The confirmation
        // title shows today in the fragment's datePattern.
        if (chosenDate.compare(today) > 0) {
            result = TAppInvent.notifier.showQuestionText(fragment.getActivity(),
                    fragment.getString(R.string.title_future_date, today.format(fragment.datePattern)),
                    fragment.getString(R.string.confirm_future_date, tag),
                    false);
        }

        // Other answers leave the document and the views unchanged.
        if (result == DialogResult2.YES) {
            document.dirty = true;
            document.operationDate = chosenDate;
            // An existing realizationDate is kept. Only an empty one is filled in yyyy-MM-dd form, and
            // only then is the first UI task posted.
            if (document.realizationDate == null || document.realizationDate.isEmpty()) {
                document.realizationDate = document.operationDate.format("yyyy-MM-dd");
                // Both views show the caller's tag string, not a reformatted date.
                fragment.requireActivity()
                        .runOnUiThread(() -> viewHolder.owner.deliveryDateView.setText(tag));
            }

            fragment.requireActivity()
                    .runOnUiThread(() -> viewHolder.owner.issueDateView.setText(tag));
            // Marking the edit activity unsaved, together with dirty on the document, records the
            // change for the screen.
            fragment.editActivity = (DocumentEditActivity) fragment.requireActivity();
            fragment.editActivity.isSaved = false;
        }
    }

    /**
     * Updates stock for the chosen store through the edit activity, then posts NavigatorUiTask 1.
     * An error skips that post and is logged, and the handle is released either way.
     */
    private void loadNavigatorItems() {
        StoreSelectionCallback host = (StoreSelectionCallback) this.target;
        DocumentHandle cache = (DocumentHandle) this.extra;
        StoreInfo dialog = (StoreInfo) this.arg1;
        DocumentNavigatorFragment fragment = host.fragment;
        try {
            try {
                fragment.editActivity.updateStock(cache, dialog, true, false);
                fragment.requireActivity()
                        .runOnUiThread(new NavigatorUiTask(1, host));
            } catch (Throwable e) {
                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            }
        } finally {
            (cache).release();
        }
    }

    /**
     * Loads the dialog's document and its linked documents in the background, then posts
     * DispatchTask 7 with the results, the extra id and the view.
     */
    private void loadDialogData() {
        DocumentViewDialog dialog = (DocumentViewDialog) this.target;
        DocumentHandle cache = (DocumentHandle) this.extra;
        View actualView = (View) this.arg1;

        try {
            try {
                // The raised priority applies to this thread and stays in effect for whatever this
                // thread runs afterwards.
                android.os.Process.setThreadPriority(-16);

                dialog.document = dialog.loadDocument();

                ArrayList items = DocumentViewDialog.loadLinkedDocuments(dialog.document);
                // field stays null unless the document is a customer order with at least one id
                // from list type 22; in that case the first id is used.
                Integer field = null;

                if (dialog.document.documentType == DocumentType.dtOrderFromCustomer) {
                    List<Integer> uniqueList = ((TAppInvent) InventApp.app).loadDocumentList(dialog.document.receiptId,
                            dialog.document.storeId, 22);
                    if (!uniqueList.isEmpty()) {
                        field = uniqueList.get(0);
                    }
                }

                dialog.requireActivity().runOnUiThread(new DispatchTask(dialog, items, field, actualView, 7));
            } catch (Throwable e) {
                // Any error is logged, and the dialog then gets no data. The handle is still
                // released.
                InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            }

        } finally {
            (cache).release();
        }
    }

    /**
     * Builds a QR bitmap from non-empty text and posts task 24 with the bitmap as arg1 and the
     * text as extra. Empty text or a null bitmap shows nothing.
     */
    private void runTask23() {
        DocumentViewDialog dialog = (DocumentViewDialog) this.target;
        String qrText = (String) this.arg1;
        Activity activity = (Activity) this.extra;
        if (!qrText.isEmpty()) {
            Bitmap qrImage = QrCodeUtils.createQrBitmap(qrText);
            if (qrImage != null) {
                activity.runOnUiThread(new DispatchRunnable4(24, dialog, qrImage, qrText));
            }
        }
    }

    private void showPreview() {
        DocumentViewDialog dialog = (DocumentViewDialog) this.target;
        Bitmap qrImage = (Bitmap) this.arg1;
        String qrText = (String) this.extra;
        // The exported document's QR code is shown the way the editor shows it after an export, on
        // the list's screen (the sheet closes after the export); the list shares it from there.
        DocumentListFragment list = dialog.listFragment;
        list.exportedDialog = DialogDocExported.newInstance(list.getString(R.string.title_document_exported), list.getString(R.string.message_scan_qr_code), qrImage, qrText);
        // The dialog is kept on the list fragment and shown under the tag DialogDocExported.
        list.exportedDialog.show(list.requireActivity().getSupportFragmentManager(), "DialogDocExported");
    }

    /**
     * Routes a read result to the view model. An already handled request only calls its callback,
     * and skips that call when the request came from the camera fragment or has no callback.
     */
    private void routeCaptureResult() {
        DocumentViewModel greet = (DocumentViewModel) this.target;
        DocumentRequest request = (DocumentRequest) this.arg1;
        ResultHandlerContext entry = (ResultHandlerContext) this.extra;
        if (greet.isHandled(request)) {
            if (request.source == EditSource.CAMERA_FRAGMENT ||
                    request.callback == null) {
                return;
            }
            request.callback.onComplete();
            return;
        }
        int readCode = entry.kind;
        Decimal actualPrice = entry.price;
        // The kind maps through ordinalOf to a source type. 0 completes with no product, 1
        // completes with the entry's product, and 2 uses the entry's document when there is one.
        // Any other value does nothing.
        int sourceType = StringUtil.ordinalOf(readCode);
        if (sourceType == 0) {
            greet.complete(request, null, actualPrice);
            return;
        }
        if (sourceType == 1) {
            greet.complete(request, entry.product, actualPrice);
            return;
        }
        if (sourceType == 2) {
            CustomerList document = entry.document;
            if (document == null) {
                greet.complete(request, null, actualPrice);
            } else {
                // A present document is handed to the view model's handler as DispatchTask 8 with
                // the request and the entry, instead of completing here.
                greet.handler.post(new DispatchTask(greet,
                        request,
                        document,
                        entry, 8));
            }
        }
    }

    /**
     * Same pattern as task 8: the first runnable runs if the gateway is enabled and the second
     * otherwise, both on the calling thread.
     */
    private void runOnCondition() {
        Gateway controller = (Gateway) this.target;
        Runnable main = (Runnable) this.arg1;
        Runnable fallback = (Runnable) this.extra;
        if (controller.enabled) {
            main.run();
        } else {
            fallback.run();
        }
    }

    /**
     * Starts loading emoji font metadata on the given executor and reports the outcome to
     * compatState.
     */
    private void initEmojiCompat() {
        EmojiInitializer initializer = (EmojiInitializer) this.target;
        LoaderCallback compatState = (LoaderCallback) this.arg1;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
        try {
            EmojiConfig sf = EmojiConfigFactory.create(initializer.context);
            // A missing config is turned into an exception, so that the same catch reports it
            // through onFailed.
            if (sf == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            FontMetadataLoader fontProvider = (FontMetadataLoader) (MetadataLoader) sf.loader;
            // The loader's executor is set under its lock before load is called.
            synchronized (fontProvider.lock) {
                fontProvider.executor = executor;
            }
            ((MetadataLoader) sf.loader).load(new ExecutorLoaderCallback(compatState, executor));
        } catch (Throwable e) {
            // Any failure, whether from the config or from starting the load, is reported and then
            // shuts the executor down, so the executor accepts no further work.
            compatState.onFailed(e);
            executor.shutdown();
        }
    }

    /**
     * Starts a focus and metering action. It converts the requested AF, AE and AWB points into
     * metering rectangles, cancels any earlier action, triggers autofocus when AF rectangles
     * exist, installs a result listener, and schedules a timeout and an optional auto-cancel.
     */
    private void applyFocusMetering() {
        FocusController camera = (FocusController) this.target;
        ResultCompleter completer = (ResultCompleter) this.arg1;
        FocusRequest focusAction = (FocusRequest) this.extra;
        // An inactive camera fails the completer at once and changes no state.
        if (!camera.active) {
            completer.fail(new CameraControlException("Camera is not active."));
            return;
        }
        Rect rect = camera.control.zoomControl.zoomImpl.getCropRegion();
        Rational ratio = null;
        // Without a set aspect ratio, the crop region's width over height is used; for example, a
        // 4000 by 3000 crop gives 4/3.
        if (camera.aspectRatio != null) {
            ratio = camera.aspectRatio;
        } else {
            Rect sensorRect = camera.control.zoomControl.zoomImpl.getCropRegion();
            ratio = new Rational(sensorRect.width(), sensorRect.height());
        }
        // A missing region count from the characteristics is read as 0. The last argument is 1 for
        // AF, 2 for AE and 4 for AWB.
        Integer maxAfRegions = (Integer) camera.control.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        List<MeteringRectangle> afRects = camera.toMeteringRects(focusAction.afPoints,
                maxAfRegions == null ? 0 : maxAfRegions.intValue(),
                ratio,
                rect,
                1);
        Integer maxAeRegions = (Integer) camera.control.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        List<MeteringRectangle> aeRects = camera.toMeteringRects(focusAction.aePoints,
                maxAeRegions == null ? 0 : maxAeRegions.intValue(),
                ratio,
                rect,
                2);
        Integer maxAwbRegions = (Integer) camera.control.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
        List<MeteringRectangle> eRects = camera.toMeteringRects(focusAction.awbPoints,
                maxAwbRegions == null ? 0 : maxAwbRegions.intValue(),
                ratio,
                rect, 4);
        // The action fails only when all three lists are empty. For example, a device that
        // supports only AE regions still goes ahead.
        if (afRects.isEmpty() &&
                aeRects.isEmpty() &&
                eRects.isEmpty()) {
            completer.fail(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
            return;
        }
        ((HashSet) camera.control.resultListeners.listeners).remove(camera.resultListener);

        // An earlier pending action is failed with a cancellation message before this completer is
        // stored, so at most one completer is pending.
        if (camera.pendingCompleter != null) {
            camera.pendingCompleter.fail(new CameraControlException("Cancelled by another startFocusAndMetering()"));
            camera.pendingCompleter = null;
        }
        ((HashSet) camera.control.resultListeners.listeners).remove(null);

        if (camera.autoCancelTask != null) {
            camera.autoCancelTask.cancel(true);
            camera.autoCancelTask = null;
        }

        camera.pendingCompleter = completer;
        MeteringRectangle[] meteringRectangle = afRects.toArray(FocusController.EMPTY_RECTS);
        MeteringRectangle[] meteringRectangle2 = aeRects.toArray(FocusController.EMPTY_RECTS);
        MeteringRectangle[] meteringRectangle3 = eRects.toArray(FocusController.EMPTY_RECTS);
        CameraExecutor executor = camera.executor;
        CameraControl2 control = camera.control;
        ((HashSet) control.resultListeners.listeners).remove(camera.resultListener);

        if (camera.autoCancelTask != null) {
            camera.autoCancelTask.cancel(true);
            camera.autoCancelTask = null;
        }
        if (camera.timeoutTask != null) {
            camera.timeoutTask.cancel(true);
            camera.timeoutTask = null;
        }

        // The three rectangle arrays are stored on the controller; an empty array means that kind
        // of region is not set.
        camera.afRects = meteringRectangle;
        camera.aeRects = meteringRectangle2;
        camera.awbRects = meteringRectangle3;
        long start = 0L;

        // With AF rectangles, focus is marked requested but not completed, and an AF-trigger-start
        // request is submitted with the AE mode resolved for 1 at required priority. Without them,
        // focus counts as already completed.
        if (meteringRectangle.length > 0) {
            camera.focusRequested = true;
            camera.focusCompleted = false;
            // start holds the sequence number from incrementSequence and is passed to the new
            // result listener.
            start = control.incrementSequence();
            if (camera.active) {
                ReferenceCounter AFtrigger = new ReferenceCounter();
                AFtrigger.template = camera.template;
                AFtrigger.useRepeating = true;
                OptionMap rest = OptionMap.create();
                rest.put(CaptureOptions.optionFor(CaptureRequest.CONTROL_AF_TRIGGER),
                        CaptureRequest.CONTROL_AF_TRIGGER_START);
                CaptureRequest.Key<Integer> aeModeKey = CaptureRequest.CONTROL_AE_MODE;
                Integer aeMode = CameraControl2.resolveAeMode(camera.control.characteristics,
                        1);
                rest.putWithPriority(CaptureOptions.optionFor(aeModeKey), OptionPolicy.HIGH_PRIORITY_REQUIRED, aeMode);
                AFtrigger.addOptions(new CaptureOptions(18, ImmutableOptions.from(rest)));
                DelayedEventTask task = new DelayedEventTask();
                AFtrigger.addCallback(task);
                control.submitCaptureRequests(Collections.singletonList(AFtrigger.build()));
            }
        } else {
            camera.focusRequested = false;
            camera.focusCompleted = true;
            long now = control.incrementSequence();
            start = now;
        }
        camera.afState = 0;
        // afAuto is true only when the resolved AF mode for 1 is 1.
        boolean afAuto = control.resolveAfMode(1) == 1;
        FocusResultListener callback = new FocusResultListener(camera, afAuto, start);
        camera.resultListener = callback;
        control.addResultListener(callback);
        // Each call increments sessionCounter, and both scheduled tasks receive the new value.
        long j = camera.sessionCounter + 1L;
        camera.sessionCounter = j;
        FocusTimeoutTask timeoutTask = new FocusTimeoutTask(camera, j, 0);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // The timeout is scheduled 5000 ms ahead. Auto-cancel is scheduled only for a positive
        // autoCancelMs, for example after 3000 ms when 3000 is requested.
        camera.timeoutTask = executor.schedule(timeoutTask, 5000L,
                unit);
        long autoCancelMs = focusAction.autoCancelMs;
        if (autoCancelMs > 0L) {
            camera.autoCancelTask = executor.schedule(new FocusTimeoutTask(camera, j, 1),
                    autoCancelMs, unit);
        }
    }

    /**
     * Replaces one entry in the notifier's sink. The previous entry is removed when it is given,
     * then the next is added; with a null previous, the next is only added.
     */
    private void swapEntries() {
        ChangeNotifier notifier = (ChangeNotifier) this.target;
        ChangeEntry previous = (ChangeEntry) this.arg1;
        ChangeEntry next = (ChangeEntry) this.extra;
        ChangeSink sink = (ListChangeSink) notifier.sink;
        if (previous != null) {
            sink.remove(previous);
        }
        sink.add(next);
    }

}
