/*
 * Runs one of four document checks on a DocumentTask, chosen by ruleType. isEligible tells whether
 * the task's document type falls under the rule. validate runs the rule and returns whether the
 * document was accepted, or throws an Exception with a localized message when the rule forbids the
 * operation. The rules combine AppErrorHandler.syncAndSave, the app's document store, a user retry
 * prompt and ReceiptUtils.checkItems.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class RuleChecker {

    /**
     * Selects the branch in both validate and isEligible: 0, 1 and 2 have their own rules, and any
     * other value uses the default branches.
     */
    public final int ruleType;

    /**
     * Both arguments are unused; this constructor always selects rule 3, which falls to the
     * default branches.
     */
    public RuleChecker(final AppErrorHandler appErrorHandler, final CountRule countRule) {

        this.ruleType = 3;
    }

    public RuleChecker(final int ruleType, final Object o) {

        this.ruleType = ruleType;
    }

    public final boolean validate(final DocumentTask documentTask) throws Exception {

        boolean documentAccepted;

        final int ruleType = this.ruleType;

        final boolean bl = true;

        switch (ruleType)
        {
            case 0:
            {
                final ErrorWindowHelper notifier = TAppInvent.notifier;
                final TAppInvent app = (TAppInvent) InventApp.app;
                final Document receipt = documentTask.receipt;

                // Looks up an existing document for the receipt's ids with type code 22; a null
                // result or an empty list means none exists, and the task is simply saved.
                final ServiceWrapper loadDocumentType = app.loadDocumentType(receipt.receiptId, receipt.sourceId, 22);

                if (loadDocumentType != null && ((ArrayList) loadDocumentType.delegate).size() > 0) {

                    final Document mrDocument = (Document) ((ArrayList) loadDocumentType.delegate).get(0);

                    // The origin of the existing document (Document.documentPurpose) decides whether it may be replaced.
                    final int source = mrDocument.documentPurpose;

                    // Checks run in order: an existing document with no items, one whose purpose
                    // is neither 5 nor 6, or one the app fails to remove each stop the operation
                    // with an exception. Only after a successful removal is the new document
                    // saved.
                    if (mrDocument.itemCount() <= 0) {
                        throw new Exception(InventApp.app.getApplicationContext().getString(R.string.msg_empty_document_already_exists));
                    }

                    if (source != 5 && source != 6) {
                        throw new Exception(InventApp.app.getApplicationContext().getString(R.string.msg_document_finished_cannot_edit));
                    }

                    if (!((TAppInvent) InventApp.app).removeDocument(mrDocument, source)) {
                        throw new Exception(InventApp.app.getApplicationContext().getString(R.string.msg_allready_exists));
                    }

                    documentAccepted = AppErrorHandler.syncAndSave(documentTask, bl);
                } else {
                    documentAccepted = AppErrorHandler.syncAndSave(documentTask, bl);
                }

                return documentAccepted;
            }

            case 1:
            {
                final int idx = documentTask.position;
                final int count = documentTask.count;

                documentAccepted = false;

                // A negative position or count throws rather than returning false; for example,
                // position 0 with count -1 throws.
                if (idx > -1 && count > -1) {

                    // Validation is tried only after the task is synced and saved; if saving
                    // fails, false is returned without prompting.
                    if (AppErrorHandler.syncAndSave(documentTask, false))
                    {
                        final Activity mrActivity = documentTask.activity;
                        final DocumentHandle mrHandle = documentTask.handle;

                        try {
                            final ErrorWindowHelper notifier = TAppInvent.notifier;
                            // An exception here is shown to the user and counts as not accepted,
                            // which leads into the retry prompt.
                            documentAccepted = ((TAppInvent) InventApp.app).validateDocument(idx, mrHandle);
                        } catch (Exception e) {
                            TAppInvent.notifier.showErrorDetails(mrActivity, mrActivity.getString(R.string.app_name), mrActivity.getString(R.string.log_message_receipt_could_not_accept), e);
                            documentAccepted = false;
                        }

                        if (!documentAccepted) {
                            // keep retrying while the user answers yes
                            DialogResult2 answer = DialogResult2.YES;
                            // If the first attempt throws, the user answers yes and the second
                            // attempt returns true, the loop ends and true is returned; any answer
                            // other than yes ends it with false.
                            while (answer == DialogResult2.YES && !documentAccepted) {
                                answer = TAppInvent.notifier.showQuestion(mrActivity, R.string.txt_try_again, R.string.txt_accepting_document, false);
                                if (answer == DialogResult2.YES) {
                                    try {
                                        documentAccepted = ((TAppInvent) InventApp.app).validateDocument(idx, mrHandle);
                                    } catch (Exception e) {
                                        TAppInvent.notifier.showErrorDetails(mrActivity, mrActivity.getString(R.string.app_name), mrActivity.getString(R.string.log_message_receipt_could_not_accept), e);
                                    }
                                }
                            }
                        }
                    }

                    return documentAccepted;
                }
                throw new Exception(InventApp.app.getApplicationContext().getString(R.string.msg_receive_document_cannot_edit));
            }

            case 2:

                // Checks every item of the receipt against the task's handle, without syncing or
                // saving.
                return ReceiptUtils.checkItems(documentTask.receipt.getItems(), documentTask.handle);

            default:
            {
                // Saves first; the item check below runs only for saved external deliveries while
                // the app allows editing product locations.
                documentAccepted = AppErrorHandler.syncAndSave(documentTask, false);
                final Document receipt = documentTask.receipt;

                if (documentAccepted) {
                    final DocumentType mrDocType = receipt.documentType;
                    final boolean canEditLocation = ((TAppInvent) InventApp.app).canEditProductLocation();
                    if (DocumentType.dtDeliveryExternal == mrDocType && canEditLocation) {
                        final ArrayList li = receipt.getItems();
                        final ArrayList li2 = new ArrayList();

                        final int size = li.size();
                        for (int i = 0; i < size; i++) {
                            final ReceiptItem2 item = (ReceiptItem2) li.get(i);
                            final String str = item.location;
                            // Only items with a non-empty location are checked; items located
                            // "A1", "" and null leave one item to check.
                            if (str != null && !str.isEmpty()) {
                                li2.add(item);
                            }
                        }
                        // With no located items there is nothing to check, so the saved document
                        // counts as accepted.
                        if (li2.isEmpty()) {
                            return bl;
                        }
                        return ReceiptUtils.checkItems(li2, documentTask.handle);
                    }
                }
                return documentAccepted;
            }
        }
    }

    /**
     * Uses the same ruleType values as validate; rule 3 or any other value applies to every
     * document type.
     */
    public final boolean isEligible(final DocumentTask documentTask) {

        switch (this.ruleType)
        {
            case 0:
                return DocumentUtils.isWarehouseTransfer(documentTask.receipt.documentType);

            case 1:
                return DocumentUtils.isMmwDocument(documentTask.receipt.documentType);

            case 2:
                return DocumentUtils.isLocation(documentTask.receipt.documentType);

            default:
                return true;
        }
    }
}
