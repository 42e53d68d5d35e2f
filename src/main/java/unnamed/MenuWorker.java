package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Background work started from a menu button (MenuClickListener), run on its own thread because
 * it talks to the server and shows its outcome in blocking dialogs. Kind 0 (the complement
 * section): downloads the completions waiting on the server for this operator or for nobody,
 * stores them as the import list does and tells the user which it brought.
 */
public final class MenuWorker implements Runnable {
    public final MenuClickListener listener;
    public final int kind;

    public MenuWorker(MenuClickListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Activity activity = this.listener.fragment.getActivity();
        if (activity == null) {
            return;
        }
        try {
            SyncController session = ((TAppInvent) InventApp.app).openExchangeSession(null, InventApp.logger);
            ArrayList headers;
            try {
                headers = session.readPendingDocuments();
            } finally {
                session.disconnect();
            }
            // The documents themselves, with their lines, read and stored for completion.
            ArrayList<Document> documents = new ReceiptImporter(activity, headers, null, null).importDocuments(true, true, true, 2);
            StringBuilder numbers = new StringBuilder();
            for (Document document : documents) {
                numbers.append(numbers.length() > 0 ? ", " : "").append(document.docNumber);
            }
            TAppInvent.notifier.showMessageText(activity, activity.getString(R.string.info_title),
                    activity.getString(R.string.complement_documents_downloaded) + "\n"
                            + activity.getString(R.string.complement_documents_list, documents.size(), numbers.toString()));
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.complement_documents_download_failed), e.getMessage(), e);
        }
    }
}
