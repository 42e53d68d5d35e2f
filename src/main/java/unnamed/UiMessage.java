package unnamed;

import androidx.fragment.app.Fragment;

import pl.com.galnolix.android.inventapp.ui.dialog.Scannable;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * A message for the document edit screen. Kind 4 (run on the UI thread) hands a scanned code to
 * the open scanning dialog, or submits it as a new line; kind 3 reads the default unit,
 * group and VAT rate and saves a product for the code (CreateProductTask); kind 1 ends editing
 * after the document was confirmed.
 */
public final class UiMessage implements Runnable {
    public final DocumentEditActivity activity;
    public final String text;
    public final int kind;

    public UiMessage(DocumentEditActivity activity, String text, int kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof Scannable && fragment.isAdded()) {
                        ((Scannable) fragment).handleScan(text, false);
                        return;
                    }
                }
                activity.submitTask(text, null);
                return;
            }
            case 3:
                try {
                    PosRepository db = ((pl.com.galnolix.android.inventapp.main.TAppInvent) InventApp.app).database;
                    CustomerTracker units = db.getCustomers(true, false);
                    String unitCode = db.getSettingValue("Wykazy", "DomyslnaJM");
                    AssortmentRepository groups = db.getAssortments(true, false);
                    String groupCode = db.getSettingValue("Wykazy", "DomyslnyAsortyment");
                    CacheSession rates = db.getCache(true, false);
                    String rateCode = db.getSettingValue("Wykazy", "DomyslnaStawka");
                    activity.runOnUiThread(new CreateProductTask(activity, units, unitCode, groups, groupCode, rates, rateCode, text));
                } catch (DataException2 e) {
                    InventApp.logger.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
                }
                return;
            default:
                InventApp.logger.logMessage(java.util.logging.Level.INFO, "Document " + text + " confirmed");
                activity.runOnUiThread(() -> activity.finishEditing(false));
                return;
        }
    }
}
