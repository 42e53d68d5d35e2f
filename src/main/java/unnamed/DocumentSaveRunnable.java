/*
 * Saves or exports TAppInvent.currentDocument after a chain of checks and questions to the user.
 * run() stops early for a missing or unchanged document, then routes by document type and
 * exportFlag. An MMW export must first pass confirmServerVersion, and a customer-order export an
 * optional warning, before saveDocument runs. saveDocument checks realized quantities, decides
 * whether to ask about saving, and hands the DocumentHandle to documentState.save with a callback.
 * Early exits release the handle themselves, and UI updates go through runOnUiThread.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Objects;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentSaveRunnable implements Runnable {

    public final DocumentEditActivity activity;
    /**
     * Selects the export path; saveDocument reads this field, not a parameter.
     */
    public final boolean exportFlag;
    public final boolean finishOnDone;
    public final boolean checkBeforeSave;
    /**
     * Released on each early exit; on the save path it is handed to documentState.save and the
     * callback instead.
     */
    public final DocumentHandle handle;

    public DocumentSaveRunnable(DocumentEditActivity activity, boolean exportFlag,
                                boolean finishOnDone, boolean checkBeforeSave,
                                DocumentHandle handle) {
        this.activity = activity;
        this.exportFlag = exportFlag;
        this.finishOnDone = finishOnDone;
        this.checkBeforeSave = checkBeforeSave;
        this.handle = handle;
    }

    /**
     * The parameters mirror fields of the same names, and run passes those fields. Steps run in
     * order: quantity checks, then the save question, then the linked-document question, then the
     * save call.
     */
    public final void saveDocument(Document receipt, boolean finishOnDone,
                                   boolean checkBeforeSave, DocumentHandle handle) {
        DocumentEditActivity activity = this.activity;
        // Quantity checks apply only when workMode is 3 and exporting; otherwise control goes
        // straight to the save question.
        if (activity.workMode == 3 && this.exportFlag) {
            if (activity.docType == DocumentType.dtOrderFromCustomer) {
                // For a customer order, one item without a realized quantity is enough to ask
                // whether to continue. NO releases and stops; any other answer continues.
                boolean anyMissing = false;
                for (ReceiptItem2 item : receipt.getItems()) {
                    if (item.realQuantity == null) {
                        anyMissing = true;
                        break;
                    }
                }
                if (anyMissing) {
                    ErrorWindowHelper errorHelper = TAppInvent.notifier;
                    errorHelper.counter = R.drawable.ic_dialog_question;
                    String title = activity.getString(R.string.dialog_title_attention);
                    String message = activity.getString(R.string.confirm_continue_without_realized_quantities);
                    DialogResult2 result = errorHelper.showQuestionText(activity, title, message, false);
                    if (result == DialogResult2.NO) {
                        handle.release();
                        return;
                    }
                }
            } else {
                // Other types that are not local-edit completions need at least one realized
                // quantity. If three items all have null realQuantity, an error is shown and the
                // save stops.
                if (!DocumentUtils.isLocalEditCompletion(activity.docType)) {
                    boolean anyFilled = false;
                    for (int i = 0; !anyFilled && i < receipt.getItems().size(); ++i) {
                        if (receipt.getItems().get(i).realQuantity != null) {
                            anyFilled = true;
                        }
                    }
                    if (!anyFilled) {
                        ErrorWindowHelper errorHelper = TAppInvent.notifier;
                        String title = activity.getString(R.string.dialog_title_attention);
                        String message = activity.getString(R.string.error_no_real_quantity_entered);
                        errorHelper.showMessageText(activity, title, message);
                        handle.release();
                        return;
                    }
                }
            }
            if (activity.docType == DocumentType.dtDeliveryExternal) {
                boolean anyDiffers = false;
                for (ReceiptItem2 item : receipt.getItems()) {
                    // An item matches when it has no realized quantity and a zero quantity, or a
                    // realized quantity equal by compareTo. Quantity 5 with no realized quantity
                    // counts as a difference, but this only warns and the save continues.
                    if ((item.realQuantity == null && item.quantity.isZero())
                            || (item.realQuantity != null && item.realQuantity.compareTo(item.quantity) == 0)) {
                        continue;
                    }
                    anyDiffers = true;
                    break;
                }
                if (anyDiffers) {
                    ErrorWindowHelper errorHelper = TAppInvent.notifier;
                    String title = activity.getString(R.string.dialog_title_attention);
                    String message = activity.getString(R.string.warning_received_quantities_differ);
                    errorHelper.showMessageText(activity, title, message);
                }
            }
        }
        // Check if any items exist that weren't marked storno
        int activeCount = 0;
        for (ReceiptItem2 item : receipt.getItems()) {
            if (!item.storno) activeCount++;
        }
        DialogResult2 answer;
        // If every item is storno, answer becomes NO without asking, so editing may finish
        // unsaved.
        if (activeCount == 0) {
            InventApp.logger.logMessage(Level.INFO, "DOCUMENT_SAVE_SKIPPED reason=NO_ITEMS");
            answer = DialogResult2.NO;
        } else if (!receipt.dirty && !activity.isRefreshing) {
            answer = DialogResult2.YES;
        } else {
            ErrorWindowHelper errorHelper = TAppInvent.notifier;
            answer = errorHelper.showQuestion(activity, R.string.title_document_save, R.string.confirm_save_document_changes, true);
            InventApp.logger.logMessage(Level.INFO,
                    "USER_DECISION action=SAVE_DOCUMENT result=" + String.valueOf(answer));
        }
        if (answer == DialogResult2.YES) {
            // For MMW types, saving the document that matches the app's associated document needs
            // confirmation. An exception from the lookup or dialog is only logged, and the save
            // goes ahead.
            if (DocumentUtils.isMMW(activity.docType)) {
                try {
                    int id = receipt.receiptId;
                    ErrorWindowHelper errorHelper = TAppInvent.notifier;
                    if (id == ((TAppInvent) InventApp.app).requireAssociatedDocument().receiptId
                            && TAppInvent.notifier.showQuestionText(activity,
                            activity.getString(R.string.dialog_title_attention),
                            activity.getString(R.string.confirm_save_linked_document), false) == DialogResult2.NO) {
                        handle.release();
                        return;
                    }
                } catch (Exception ex) {
                    InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
                }
            }
            // The first part is true when the ActiveAfterExport preference is off or the activity
            // type is not a customer order. The second part is true when not exporting, when the
            // receipt is not a customer order, or when the user does not answer YES to closing it.
            // Short-circuiting means that with the preference on and a customer-order activity, no
            // question is shown and the value is false.
            boolean activeAfterExport = (!activity.preferences.getBoolean("Document/ActiveAfterExport", false)
                    || !DocumentUtils.isCustomerOrder(activity.docType))
                    && (!this.exportFlag || !DocumentUtils.isCustomerOrder(receipt.documentType)
                    || TAppInvent.notifier.showQuestion(activity, R.string.title_close_customer_order, R.string.confirm_close_order_after_export, false) != DialogResult2.YES);
            // Export passes false for both leading flags and false to ResolverHelper. The callback
            // carries the handle, activeAfterExport and checkBeforeSave on past the save.
            if (this.exportFlag) {
                ExportSaveCallback callback = new ExportSaveCallback();
                callback.runnable = this;
                callback.handle = handle;
                callback.activeAfterExport = activeAfterExport;
                callback.checkBeforeSave = checkBeforeSave;
                ErrorWindowHelper errorHelper = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).documentState.save(activity, handle, false, false,
                        activity.isBusy, new ResolverHelper(activity, false, callback));
            } else {
                SaveDoneCallback callback = new SaveDoneCallback(this, finishOnDone);
                ErrorWindowHelper errorHelper = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).documentState.save(
                        activity, handle, true, finishOnDone, activity.isBusy,
                        new ResolverHelper(activity, finishOnDone, callback));
            }
        } else if (answer == DialogResult2.NO) {
            // NO finishes editing without saving when requested; CANCEL only releases.
            if (finishOnDone) activity.finishEditing(false);
            handle.release();
        } else if (answer == DialogResult2.CANCEL) {
            handle.release();
        }
    }

    /**
     * Returns YES unless SCServerPreDocMMVersion parses as true or is missing. In that case it
     * shows an alert naming the required version and returns NO: "false" gives YES with no alert,
     * and null gives NO.
     */
    public final DialogResult2 confirmServerVersion() {
        DocumentEditActivity activity = this.activity;
        DialogResult2 result = DialogResult2.YES;
        try {
            ErrorWindowHelper errorHelper = TAppInvent.notifier;
            String value = ((TAppInvent) InventApp.app).database.getConfigValue("SQLite",
                    "SCServerPreDocMMVersion");
            boolean isZero = (value != null) ? Boolean.parseBoolean(value) : true;
            if (isZero) {
                result = DialogResult2.NO;
                String rawVersion;
                try {
                    rawVersion = ((TAppInvent) InventApp.app).database.getConfigValue(
                            "SQLite", "SCServerCustomerPrePackageVersionValue");
                } catch (Exception ex) {
                    rawVersion = "";
                }
                // A null version takes its text from ResourceStringSupplier; a failed lookup still
                // shows the alert.
                TAppInvent.notifier.showAlertText(activity, activity.getString(R.string.title_newer_server_required),
                        activity.getString(R.string.error_server_too_old_mm_transfers,
                                Objects.requireNonNullElseGet(rawVersion, new ResourceStringSupplier(0, this))));
            }
        } catch (Exception ex) {
        }
        // A swallowed exception leaves result as it was: YES if the setting read failed, NO if the
        // failure came after that decision.
        return result;
    }

    @Override
    public final void run() {
        DocumentHandle handle = this.handle;
        // Gives this worker thread a Looper. If the thread already has one, prepare throws, and
        // the catch below logs it and releases the handle.
        Looper.prepare();
        try {
            ErrorWindowHelper errorHelper = TAppInvent.notifier;
            InventApp app = InventApp.app;
            Document doc = ((TAppInvent) app).currentDocument;
            if (doc == null) {
                InventApp.logger.logMessage(Level.INFO, activity.getString(R.string.log_no_current_document));
                handle.release();
                return;
            }
            boolean modified = ((TAppInvent) app).currentDocument.dirty;
            boolean exportFlag = this.exportFlag;
            boolean finishOnDone = this.finishOnDone;
            // An unchanged document continues only when exporting and it has non-storno items.
            // Otherwise the handle is released, runnable variant 0 (workMode 3) or 1 runs on the
            // UI thread, and editing may finish. A clean document that is not being exported
            // therefore never reaches saveDocument.
            if (!modified) {
                boolean hasItems = false;
                if (exportFlag) {
                    ((TAppInvent) app).currentDocument.getNonStornoItems();
                    hasItems = !((TAppInvent) InventApp.app).currentDocument.getNonStornoItems().isEmpty();
                }
                if (!hasItems) {
                    handle.release();
                    if (activity.workMode == 3) {
                        activity.runOnUiThread(new ToastOrRefreshRunnable(this, 0));
                    } else {
                        activity.runOnUiThread(new ToastOrRefreshRunnable(this, 1));
                    }
                    if (finishOnDone) activity.finishEditing(false);
                    return;
                }
            }
            DocumentType docType = activity.docType;
            SharedPreferences preferences = activity.preferences;
            DocumentType preDocMM = DocumentType.dtMMW;
            boolean checkBefore = this.checkBeforeSave;
            // Anything but an MMW or customer-order export goes straight to saveDocument.
            if (docType != preDocMM || !exportFlag) {
                if (docType != DocumentType.dtOrderFromCustomer || !exportFlag) {
                    this.saveDocument(((TAppInvent) InventApp.app).currentDocument,
                            finishOnDone, checkBefore, handle);
                    return;
                }
                boolean show = preferences.getBoolean("ExportDocumentFromCustomer/ShowExportWarning", true);
                DialogResult2 result = show ? TAppInvent.notifier.showQuestionWithButton(
                        activity,
                        activity.getString(R.string.dialog_title_attention),
                        activity.getString(R.string.confirm_send_customer_order),
                        activity.getString(R.string.button_send_order)) : DialogResult2.YES;
                if (result == DialogResult2.YES) {
                    // DialogCheckbox turns the warning off only together with a YES, and it is
                    // cleared after every YES.
                    if (preferences.getBoolean("ExportDocumentFromCustomer/DialogCheckbox", false)) {
                        preferences.edit().putBoolean("ExportDocumentFromCustomer/ShowExportWarning", false).apply();
                    }
                    preferences.edit().putBoolean("ExportDocumentFromCustomer/DialogCheckbox", false).apply();
                    this.saveDocument(((TAppInvent) InventApp.app).currentDocument,
                            finishOnDone, checkBefore, handle);
                    return;
                }
                // Any answer but YES releases the handle without saving.
                handle.release();
                return;
            }
            DialogResult2 serverCheck = this.confirmServerVersion();
            DialogResult2 answer = DialogResult2.YES;
            if (serverCheck != answer) {
                handle.release();
                return;
            }
            this.saveDocument(((TAppInvent) InventApp.app).currentDocument,
                    finishOnDone, checkBefore, handle);
            return;
        } catch (Exception ex) {
            // Exceptions are logged, then fall through to the release below. Normal paths return
            // earlier and never reach it.
            InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex);
        }
        try {
            handle.release();
        } catch (Throwable ex) {
        }
    }

}
