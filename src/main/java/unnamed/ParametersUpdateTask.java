/*
 * Asks a question on the given activity and, on YES, runs a full synchronization with the progress
 * handle, then posts DispatchRunnable3 kind 25 with the wrapper to the UI thread. A failure of the
 * question or of the synchronization is logged and shown as an error dialog.
 */
package unnamed;

import android.app.Activity;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Refresh of the operating parameters dialog: after the user confirms, the settings are
 * synchronized from the server and the menu is reopened so they take effect. The progress handle
 * is released on every path.
 */
public final class ParametersUpdateTask implements Runnable {
    public final ServiceWrapper wrapper;
    public final Activity activity;
    public final String message;
    public final String errorMessage;
    public final DocumentHandle handle;
    public final String title;
    public final String acceptText;
    public final String cancelText;
    public final String closeText;

    public ParametersUpdateTask(ServiceWrapper wrapper, Activity activity, String message, String errorMessage,
            DocumentHandle handle, String title, String acceptText, String cancelText, String closeText) {
        this.wrapper = wrapper;
        this.activity = activity;
        this.message = message;
        this.errorMessage = errorMessage;
        this.handle = handle;
        this.title = title;
        this.acceptText = acceptText;
        this.cancelText = cancelText;
        this.closeText = closeText;
    }

    @Override
    public void run() {
        try {
            DialogResult2 answer = TAppInvent.notifier.showQuestionOnUi(activity, title, message, acceptText, cancelText, closeText, false);
            // Any answer other than YES ends the task here; the finally block still releases the
            // handle.
            if (answer != DialogResult2.YES) {
                return;
            }
            ((TAppInvent) InventApp.app).runFullSync(handle, true, false, false);
            activity.runOnUiThread(new DispatchRunnable3(25, wrapper));
        } catch (Throwable e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            TAppInvent.notifier.showErrorDetails(activity, title, errorMessage, e);
        } finally {
            handle.release();
        }
    }
}
