package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;

/**
 * Makes a document of the chosen type from a template shown in DocumentViewDialog. show() asks for
 * the price type first where the type needs one (main document types: DialogDocBasePriceType,
 * whose answer comes back through DocumentViewDialog.onPriceLevelSelected to handleResult); other
 * types go on at once (onButtonClicked(-1)). The new document gets the template's customer and
 * lines, becomes the current document and opens in the editor.
 *
 * (The name is also used by the licence key cipher of SerialCipher; that role is not written.)
 */
public final class CipherState {
    public Activity activity;
    public androidx.fragment.app.DialogFragment fragment;
    public View view;
    public FragmentManager fragmentManager;
    public Document template;
    public ItemEventListener itemListener;
    public CancellableReceiver resultListener;
    public DocumentType targetType;
    public boolean openEditor;
    /** The running job, if any (cancelled when the owner pauses). */
    public Cancellable cancellable;

    public CipherState(Activity activity, androidx.fragment.app.DialogFragment fragment, View view, FragmentManager fragmentManager,
                       Document template, ItemEventListener itemListener, CancellableReceiver resultListener,
                       DocumentType targetType, boolean openEditor) {
        this.activity = activity;
        this.fragment = fragment;
        this.view = view;
        this.fragmentManager = fragmentManager;
        this.template = template;
        this.itemListener = itemListener;
        this.resultListener = resultListener;
        this.targetType = targetType;
        this.openEditor = openEditor;
    }

    public void show() {
        boolean withoutPriceType = !DocumentUtils.isMainDocumentType(targetType);
        new DispatchRunnable7(this, withoutPriceType, 4).run();
    }

    /** -1: the default price type. */
    public void onButtonClicked(int which) {
        handleResult(which);
    }

    /** Makes the document for the price type (-1: default) and opens it. */
    public void handleResult(int priceType) {
        TAppInvent app = (TAppInvent) InventApp.app;
        try {
            Customer customer = template.customer;
            if (customer == null && template.customerId > 0) {
                customer = app.database.getCustomer(template.customerId);
            }
            // As MenuMainFragment.openDocument: MW with price type 0 uses price level 6.
            int priceLevel = DocumentUtils.isMW(targetType) && priceType == 0 ? 6 : -1;
            Document document = app.startDocument(targetType, customer, priceType, priceLevel, true, 2);
            for (ReceiptItem2 line : template.getItems()) {
                if (line.storno) {
                    continue;
                }
                ReceiptItem2 item = line.clone();
                item.receipt = document;
                document.addItem(item, false);
            }
            document.relatedDocument = template.docNumber;
            document.recalculateTotals();
            InventApp.logger.log(Level.INFO, "DOCUMENT_FROM_TEMPLATE " + template.docNumber + " -> " + targetType);
            if (openEditor) {
                DocumentEditorLauncher.start(activity);
            }
            if (fragment.isAdded()) {
                fragment.dismiss();
            }
        } catch (Exception e) {
            InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * A customer chosen for the template (ObjectListBuilder as its customer listener, PostRunnable
     * kind 11): the template takes it. The listener's flag and count are passed along; this role
     * has no use for them (thin evidence).
     */
    public void applyCustomer(Customer customer, boolean shared, int size) {
        template.customerId = customer.customerId;
        template.customer = customer;
    }
}
