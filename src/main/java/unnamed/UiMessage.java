package unnamed;

import androidx.fragment.app.Fragment;

import pl.com.galnolix.android.inventapp.ui.dialog.Scannable;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * A message for the document edit screen. Kind 4 (run on the UI thread) hands a scanned code to
 * the open scanning dialog, or submits it as a new line; kind 3 starts the quick new-product
 * form for the code; kind 1 ends editing after the document was confirmed.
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
                activity.runOnUiThread(() -> activity.handleNewProduct(text));
                return;
            default:
                InventApp.logger.logMessage(java.util.logging.Level.INFO, "Document " + text + " confirmed");
                activity.runOnUiThread(() -> activity.finishEditing(false));
                return;
        }
    }
}
