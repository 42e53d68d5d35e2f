package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import io.reactivex.rxjava3.functions.Action;

/**
 * Stores one batch of customer orders read from the server (MultiTask kind 11, kind 2 here) in the
 * local database. An order that cannot be saved is logged through the updater's logger and the
 * rest of the batch goes on.
 */
public final class SaveCustomerOrdersAction implements Action {
    public final int kind;
    public final CustomerOrderUpdater updater;
    public final SyncController controller;
    public final ArrayList orders;

    public SaveCustomerOrdersAction(int kind, CustomerOrderUpdater updater, SyncController controller, ArrayList orders) {
        this.kind = kind;
        this.updater = updater;
        this.controller = controller;
        this.orders = orders;
    }

    @Override
    public void run() {
        PosRepository database = controller.database;
        for (Object order : orders) {
            try {
                database.saveReceipt((Document) order, false, false);
            } catch (Exception e) {
                updater.logger.log(Level.SEVERE, e.getMessage(), e, false);
            }
        }
    }
}
