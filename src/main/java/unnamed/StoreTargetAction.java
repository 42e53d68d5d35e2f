package unnamed;

import android.app.Activity;
import android.app.Dialog;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.store.StoreTargetListFragment;

/**
 * Starts a transfer whose target is the store picked in the target store list (position in the
 * list's adapter): the transfer stays on the active store and the target store's document becomes
 * its associated document (TAppInvent.createDocument). Like DocumentSubmitTask: receive() counts
 * the documents, send() applies the same licence limit before the document starts.
 */
public final class StoreTargetAction implements Channel2 {
    public final MultiRoleHandler handler;
    public final Activity activity;
    public final int position;
    public final boolean flag;

    public StoreTargetAction(MultiRoleHandler handler, Activity activity, int position, boolean flag) {
        this.handler = handler;
        this.activity = activity;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public Object receive() throws DataException2 {
        try {
            TAppInvent app = (TAppInvent) InventApp.app;
            return app.database.getCount("AndroBiller");
        } catch (DataException2 e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
    }

    @Override
    public void send(Object count) {
        Integer stockoutCount = (Integer) count;
        if (stockoutCount == null) {
            return;
        }
        StoreTargetListFragment fragment = (StoreTargetListFragment) ((ServiceWrapper) handler.delegate).delegate;
        if (RegistrationManager.registered || stockoutCount.intValue() < 5) {
            try {
                StoreInfo store = (StoreInfo) ((AssortmentAdapter) handler.target).items.get(position);
                TAppInvent app = (TAppInvent) InventApp.app;
                app.createDocument(fragment.docType, store, app.startDocument(fragment.docType, null, 0, -1, false, 1), 1);
            } catch (Exception e) {
                InventApp.logger.log(Level.WARNING, "DocType: " + fragment.docType + ". " + e.getMessage(), e);
                activity.runOnUiThread(new ErrorDialogRunnable(activity, e, 0));
                return;
            }
            try {
                activity.runOnUiThread(new ActivityRunnable(activity, 4));
            } catch (Exception ex) {
                activity.runOnUiThread(new ErrorDialogRunnable(activity, ex, 0));
            }
        } else {
            ErrorWindowHelper exSender = TAppInvent.notifier;
            Dialog dialog = exSender.dialog;
            if (dialog == null || !dialog.isShowing()) {
                exSender.showInfo(activity, 2131953112);
            }
        }
    }
}
