package unnamed;

import android.app.Service;

import java.util.logging.Level;

/**
 * Runs the periodic synchronization of ForegroundSyncService: the current plan (session) is run
 * every session.timer seconds until shutdown. A plan submitted while the thread lives replaces
 * the current one.
 */
public final class SyncServiceThread extends Thread {
    public final Service service;
    public final MultiRoleHandler logger = new MultiRoleHandler("SST", InventApp.logger);
    /** The plan being run. */
    public volatile SyncRequest session;
    public volatile boolean stopped;
    private SyncRequest pending;
    private boolean running;

    public SyncServiceThread(Service service) {
        super("SyncServiceThread");
        this.service = service;
    }

    /**
     * Hands a plan to the thread. Returns false while a pass is running; the plan then takes over
     * after that pass.
     */
    public synchronized boolean submit(SyncRequest request) {
        pending = request;
        notifyAll();
        return !running;
    }

    /** Forgets the thread as the app's synchronization thread once it has ended. */
    public static void clearThread(SyncServiceThread thread) {
        pl.com.galnolix.android.inventapp.main.TAppInvent app = (pl.com.galnolix.android.inventapp.main.TAppInvent) InventApp.app;
        if (app != null && app.exchangeConfig == thread) {
            app.exchangeConfig = null;
        }
    }

    public synchronized void shutdown() {
        stopped = true;
        notifyAll();
        interrupt();
    }

    @Override
    public void run() {
        long next = 0L;
        try {
            while (!stopped) {
                SyncRequest request;
                synchronized (this) {
                    if (pending != null) {
                        session = pending;
                        pending = null;
                        next = session.task.kind == 1 ? 0L : System.currentTimeMillis() + session.timer * 1000L;
                    }
                    if (session == null) {
                        wait();
                        continue;
                    }
                    long delay = next - System.currentTimeMillis();
                    if (delay > 0L) {
                        wait(delay);
                        continue;
                    }
                    request = session;
                    running = true;
                }
                logger.logMessage(Level.INFO, "Synchronizacja automatyczna");
                try {
                    request.task.run();
                } finally {
                    synchronized (this) {
                        running = false;
                        next = System.currentTimeMillis() + Math.max(1, request.timer) * 1000L;
                    }
                }
            }
        } catch (InterruptedException e) {
            // shutdown
        }
    }
}
