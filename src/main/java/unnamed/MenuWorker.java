package unnamed;

import android.app.Activity;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Background work started from a menu button (MenuClickListener), run on its own thread because
 * it talks to the server and shows its outcome in blocking dialogs. Kind 0 (the complement
 * section): downloads the server's documents to be completed (the document import of the
 * synchronization) and tells the user how it went.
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
            try {
                session.syncDocuments();
            } finally {
                session.disconnect();
            }
            TAppInvent.notifier.showInfo(activity, R.string.complement_documents_downloaded);
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.complement_documents_download_failed), e.getMessage(), e);
        }
    }
}
