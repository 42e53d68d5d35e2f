package unnamed;

import android.app.Activity;

/**
 * Posted to the UI thread once the current document is set up, to open its edit screen: kind 1
 * after a template was imported (StatusHelper.runOnUi), 2 after a document was created for a
 * customer, 3 after one was started from the document list or a target store, 4 after one was
 * started for a store of the store transfer list (ObjectHolder.send, StoreTargetAction). Every kind
 * opens the editor of the current document in the variant of the selected device profile; kind 4 as
 * a new document, so finishing the transfer links its target store's document to it.
 */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        DocumentEditorLauncher.start(this.activity, this.kind == 4);
    }
}
