/*
 * Checks a usage counter before starting a document from the main menu. receive reads the
 * "AndroBiller" count from the application database, logging and rethrowing any DataException2.
 * send takes that count: a registered app, or a count under 5, starts a document of the fragment's
 * type and then queues ActivityRunnable mode 3 on the UI thread. Otherwise it shows an info
 * message. The public fields must be set before send runs, since it casts them without checks.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

public final class DocumentSubmitTask implements Channel2 {
    public int docFlags;
    public Object fragmentRef;
    public Object activity;
    public int docStatus;
    /** BarcodeEncoder result: the TunnelMode text labels of the encoded symbol. */
    public Object modes;

    @Override
    public void send(Object count) {
        Integer stockoutCount = (Integer) count;
        MenuMainFragment fragment = (MenuMainFragment) fragmentRef;
        Activity activity = (Activity) this.activity;
        // A null count does nothing at all.
        if (stockoutCount != null) {
            ErrorWindowHelper notifier = TAppInvent.notifier;
            // The count limit applies only when unregistered: a count of 4 proceeds, and 5 or more
            // shows the info message.
            if (RegistrationManager.registered || stockoutCount.intValue() < 5) {
                try {
                    DocumentType docType = fragment.docType;
                    // Local edit completion documents start with replace mode 2; every other type
                    // uses 1.
                    int replaceMode = docType == DocumentType.dtLocalEditCompletion ? 2 : 1;
                    TAppInvent appInvent = (TAppInvent) InventApp.app;
                    appInvent.startDocument(docType, null, docStatus, docFlags, false, replaceMode);
                } catch (Exception e) {
                    InventApp.logger.log(Level.WARNING, "DocType: " + fragment.docType + ". " + e.getMessage(), e);
                    activity.runOnUiThread(new ErrorDialogRunnable(activity, e, 0));
                    return;
                }
                try {
                    activity.runOnUiThread(new ActivityRunnable(activity, 3));
                } catch (Exception ex) {
                    activity.runOnUiThread(new ErrorDialogRunnable(activity, ex, 0));
                }
            } else {
                ErrorWindowHelper exSender = TAppInvent.notifier;
                Dialog dialog = exSender.dialog;
                // The info message is shown only when the notifier has no dialog open, so repeated
                // sends do not stack dialogs.
                if (dialog == null || !dialog.isShowing()) {
                    exSender.showInfo(activity, 2131953112);
                }
            }
        }
    }

    @Override
    public Object receive() throws DataException2 {
        try {
            ErrorWindowHelper notifier = TAppInvent.notifier;
            TAppInvent app = (TAppInvent) InventApp.app;
            Object result = app.database.getCount("AndroBiller");
            return result;
        } catch (DataException2 e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
    }
}
