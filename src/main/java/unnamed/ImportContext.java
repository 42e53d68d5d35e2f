package unnamed;

import java.util.ArrayDeque;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * The server sessions of an import that runs several downloads at once: acquire hands out an idle
 * session or opens a new one, release (or process) gives it back for the next download, close
 * disconnects them all.
 */
public final class ImportContext {
    public final ArrayDeque<SyncController> idle = new ArrayDeque<>();
    public final DocumentHandle handle;
    public final Logger2 logger;

    public ImportContext(DocumentHandle handle, Logger2 logger) {
        this.handle = handle;
        this.logger = logger;
    }

    public synchronized SyncController acquire() {
        SyncController controller = idle.poll();
        if (controller == null) {
            controller = ((TAppInvent) InventApp.app).openExchangeSession(handle, logger);
        }
        return controller;
    }

    public synchronized void release(SyncController controller) {
        if (controller != null) {
            idle.push(controller);
        }
    }

    public void process(SyncController controller) {
        release(controller);
    }

    public synchronized void close() {
        for (SyncController controller : idle) {
            controller.disconnect();
        }
        idle.clear();
    }
}
