/*
 * Exports one document and is meant to run as a Runnable. It first collects the user's
 * confirmations and then tries the export rules in a fixed order. The first eligible rule
 * validates the document, and the outcome decides between showing an item-replacement report and
 * finishing the document. UI follow-ups are posted with runOnUiThread. The handle is released on
 * every path, including when an exception is thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListInfoSimpleDialog;
import pl.com.galnolix.android.inventapp.R;

public final class ExportDocumentTask implements Runnable {
    public final Activity activity;
    public final DocumentHandle handle;
    public final DocumentViewDialog document;
    public final Document documentSource;
    public final int flagA;
    public final int flagB;

    public ExportDocumentTask(DocumentViewDialog dialog, Document document, FragmentActivity activity, DocumentHandle handle, int flagA, int flagB) {
        this.document = dialog;
        this.documentSource = document;
        this.activity = activity;
        this.handle = handle;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final void run() {
        DocumentHandle handle = this.handle;
        try {
            Document document = this.documentSource;
            DocumentType type = document.documentType;
            DocumentViewDialog dialog = this.document;
            // Only dtMMW documents run the pre-document version check. Every other type starts
            // with YES.
            DialogResult2 result = type == DocumentType.dtMMW ? dialog.checkPreDocVersion() : DialogResult2.YES;
            ((TAppInvent) InventApp.app).getClass();
            // Defaults to true, so a customer order shows the warning until the user turns it off.
            boolean showWarning = InventApp.getPrefs().getBoolean("ExportDocumentFromCustomer/ShowExportWarning", true);
            boolean customerOrder = DocumentUtils.isCustomerOrder(type);
            // For a customer order with the warning on, this answer replaces the result of the
            // version check.
            if (customerOrder && showWarning) {
                result = TAppInvent.notifier.showQuestionWithButton(this.activity, InventApp.app.getApplicationContext().getString(R.string.dialog_title_attention), dialog.requireActivity().getString(R.string.confirm_send_customer_order), dialog.requireActivity().getString(R.string.button_send_order));
            }
            // Any answer other than YES skips the export entirely, though the finally block still
            // releases the handle.
            if (result == DialogResult2.YES) {
                try {
                    ((TAppInvent) InventApp.app).getClass();
                    SharedPreferences preferences = InventApp.getPrefs();
                    // A ticked dialog checkbox turns the warning off for later exports. The
                    // checkbox flag is then cleared every time, so one tick cannot carry over to
                    // the next export.
                    if (preferences.getBoolean("ExportDocumentFromCustomer/DialogCheckbox", false)) {
                        preferences.edit().putBoolean("ExportDocumentFromCustomer/ShowExportWarning", false).apply();
                    }
                    preferences.edit().putBoolean("ExportDocumentFromCustomer/DialogCheckbox", false).apply();
                    boolean deactivate;
                    // deactivate is false only for customer orders, either when ActiveAfterExport
                    // is on or when the user answers YES. Short-circuiting means the question is
                    // asked only when that preference is off. Other document types always get
                    // deactivate true.
                    if ((preferences.getBoolean("Document/ActiveAfterExport", false) && DocumentUtils.isCustomerOrder(type)) || (DocumentUtils.isCustomerOrder(type) && TAppInvent.notifier.showQuestion(this.activity, R.string.title_close_customer_order, R.string.confirm_close_order_after_export, false) == DialogResult2.YES)) {
                        deactivate = false;
                    } else {
                        deactivate = true;
                    }
                    this.handle.setMessage(this.document.getString(R.string.progress_data_exchange));
                    ArrayList exportRules = new ArrayList<>();
                    // The loop below tries these four rules in this order and uses the first one
                    // that reports itself eligible.
                    exportRules.add(new RuleChecker(2, new CountRule(8)));
                    exportRules.add(new RuleChecker(1, new AppErrorHandler()));
                    exportRules.add(new RuleChecker(0, new AppErrorHandler()));
                    exportRules.add(new RuleChecker(new AppErrorHandler(), new CountRule(8)));
                    DocumentTask context = new DocumentTask(this.documentSource, this.flagA, this.flagB, this.activity, this.handle);
                    // Takes the map reference before validation, so anything the chosen rule adds
                    // to it is seen by the check after validate.
                    HashMap problems = context.productIdMap;
                    // the first rule that accepts the document performs the export
                    int size = exportRules.size();
                    int index = 0;
                    RuleChecker rule;
                    do {
                        // If no rule is eligible, the IllegalStateException names the document
                        // type. The catch below turns it into an error window.
                        if (index >= size) {
                            String msg = InventApp.app.getApplicationContext().getString(R.string.error_no_export_rule_for_document_type, context.receipt.documentType.name());
                            throw new IllegalStateException(msg);
                        }
                        rule = (RuleChecker) exportRules.get(index);
                        index++;
                    } while (!rule.isEligible(context));
                    boolean allowed = rule.validate(context);
                    // A valid document with replaced items shows an information message and a
                    // product list instead of calling finishRealize, passing TRUE and deactivate
                    // along. A document that fails validation takes neither branch.
                    if (allowed && !problems.isEmpty()) {
                        TAppInvent.notifier.showQuestionOnUi(this.activity, InventApp.app.getApplicationContext().getString(R.string.title_information), InventApp.app.getApplicationContext().getString(R.string.info_document_items_replaced_from_server), InventApp.app.getApplicationContext().getString(R.string.dialog_button_close), "", "", true);
                        ProductListInfoSimpleDialog dialog2 = ProductListInfoSimpleDialog.newInstance(new CustomerList(new ArrayList<>(problems.keySet())), 6, new ArrayList<>(Arrays.asList(new Boolean[]{Boolean.TRUE, deactivate})));
                        DocumentViewDialog documentDialog = this.document;
                        this.activity.runOnUiThread(new PostRunnable(23, documentDialog, dialog2));
                    } else if (allowed) {
                        Document document2 = this.documentSource;
                        this.document.finishRealize(this.activity, document2, true, deactivate);
                    }
                    // Posted whether or not validation passed.
                    this.activity.runOnUiThread(new PostRunnable(24, dialog, document));
                } catch (Exception e) {
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    Activity activity = dialog.getActivity();
                    String mainString = InventApp.app.getApplicationContext().getString(R.string.dialog_title_error);
                    String subString = dialog.requireActivity().getString(R.string.error_document_send_failed);
                    notifier.showErrorDetails(activity, mainString, subString, e);
                }
            }
        } finally {
            handle.release();
        }
    }
}
