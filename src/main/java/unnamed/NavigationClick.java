/*
 * Shows a confirmation dialog whose question includes itemCount. On OK, a background thread named
 * DeleteDocument works on the application's current document; when that succeeds, it releases the
 * document state and finishes the activity on the UI thread. Cancel only closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/** Delete button of the document screen: after a confirmation the current document is removed and the screen closed. */
public final class NavigationClick implements View.OnClickListener {
    public final Activity activity;
    public final Context context;
    public final FragmentManager fragmentManager;
    /**
     * Only formatted into the confirmation message; nothing is counted here.
     */
    public final int itemCount;

    public NavigationClick(Activity activity, Context context, FragmentManager fragmentManager, int itemCount) {
        this.activity = activity;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.itemCount = itemCount;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.doc_delete_title)
                .setMessage(context.getString(R.string.doc_delete_question, itemCount))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> new Thread(() -> {
                    // Runs off the UI thread, so the document work does not block the screen.
                    // currentDocument is read when OK is pressed, not when the listener was built.
                    TAppInvent app = (TAppInvent) InventApp.app;
                    Document document = app.currentDocument;
                    // A null document or a false result leaves the state and the screen as they
                    // are, and nothing is shown to the user.
                    if (document != null && app.deactivateDocument(document)) {
                        app.releaseDocumentState();
                        // finish must run on the UI thread, hence runOnUiThread.
                        activity.runOnUiThread(activity::finish);
                    }
                }, "DeleteDocument").start())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
