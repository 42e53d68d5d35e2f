package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * One synchronization pass of the thread's current plan. kind 1 (the first plan of a new thread)
 * runs its first pass at once; kind 0 (a plan handed to a running thread) waits one interval.
 */
public final class SyncTask implements Runnable {
    public final SyncServiceThread thread;
    public final int kind;

    public SyncTask(SyncServiceThread thread, int kind) {
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public void run() {
        SyncRequest request = thread.session;
        if (request == null) {
            return;
        }
        TAppInvent app = (TAppInvent) InventApp.app;
        Logger2 logger = request.threadLogger;
        try {
            if (request.syncProducts || request.syncStocks || request.syncCustomers) {
                app.runFullSync(null, request.syncProducts, request.syncStocks, request.syncCustomers);
            }
            if (request.syncDocuments && !thread.stopped) {
                SyncController session = app.openExchangeSession(null, logger);
                try {
                    session.syncDocuments();
                } finally {
                    session.disconnect();
                }
            }
        } catch (Throwable e) {
            logger.logError(Level.WARNING, e.getMessage(), e);
        }
    }
}
