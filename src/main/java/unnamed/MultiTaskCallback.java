/*
 * Groups several small callbacks in one class, with each entry point reading target and flag
 * differently. run, and onComplete through it, saves the ReceiptItemComment setting for the
 * document type when the kind is 0. For other kinds, run shuts down an executor when the flag is
 * set. onResult passes a chosen store to the sync preference fragment, and accept2 writes an item
 * count label into a document item list fragment. These last two ignore the kind, so the target
 * must already be of the type they expect.
 */
package unnamed;

import android.widget.TextView;

import java.util.concurrent.ExecutorService;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.PCMarketSyncPreferenceFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.R;

public final class MultiTaskCallback implements TaskCallback, ValueCallback, ResultListener, io.reactivex.rxjava3.functions.Action {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * The executor form always uses kind 3, so run takes the shutdown branch.
     */
    public MultiTaskCallback(boolean flag, ExecutorService executorService) {
        this.kind = 3;
        this.flag = flag;
        this.target = executorService;
    }

    @Override
    public void run() {
        String documentTypeName;
        switch (this.kind) {
            case 0:
                documentTypeName = DocumentUtils.getTypeName((DocumentType) this.target);
                ErrorWindowHelper preferences = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).database.saveSetting("ReceiptItemComment", documentTypeName, this.flag ? "true" : "false");
                break;
            default:
                ExecutorService executorService = (ExecutorService) this.target;
                boolean shutdown = this.flag;
                if (shutdown) {
                    executorService.shutdown();
                }
                break;
        }
    }

    @Override
    public void onComplete() {
        run();
    }

    @Override
    public void onResult(Object result) {
        PCMarketSyncPreferenceFragment.onStoreChosen((PCMarketSyncPreferenceFragment) this.target, this.flag, (StoreInfo) result);
    }

    @Override
    public void accept2(Object value) {
        DocumentItemListFragment fragment = (DocumentItemListFragment) this.target;
        String numberStr = (String) value;
        boolean discountEntering = this.flag;
        String empty = "";

        // Three labels are possible. With the flag set, receipts get the receipt discount text and
        // other documents the discounted items text; without the flag, the plain items count is
        // shown. A count of 0 or less clears the label, and a non-numeric string makes parseInt
        // throw NumberFormatException.
        if (discountEntering) {
            ErrorWindowHelper preferences = TAppInvent.notifier;
            boolean receipt = DocumentUtils.isReceipt(((TAppInvent) InventApp.app).documentState.document.documentType);
            TextView totalLabel = fragment.totalLabel;

            if (receipt) {
                totalLabel.setText(Integer.parseInt(numberStr) > 0 ? InventApp.app.getApplicationContext().getString(R.string.label_receipt_discounted_items_count, numberStr) : empty);
                return;
            }

            totalLabel.setText(Integer.parseInt(numberStr) > 0 ? InventApp.app.getApplicationContext().getString(R.string.label_discounted_items_count, numberStr) : empty);
            return;
        }

        fragment.totalLabel.setText(Integer.parseInt(numberStr) > 0 ? InventApp.app.getApplicationContext().getString(R.string.label_items_count, numberStr) : empty);
    }

    public MultiTaskCallback(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }
}
