package unnamed;

/**
 * One plan of the periodic synchronization: what to synchronize and how often. timer (seconds
 * between passes, DataExchange/SyncTimer) may be changed while the plan runs.
 */
public final class SyncRequest {
    public final boolean syncProducts;
    public final boolean syncStocks;
    public final boolean syncCustomers;
    public final boolean syncDocuments;
    public volatile int timer;
    public final MultiRoleHandler logger;
    public final Logger2 threadLogger;
    public final SyncTask task;

    public SyncRequest(boolean syncProducts, boolean syncStocks, boolean syncCustomers, boolean syncDocuments,
                       int timer, MultiRoleHandler logger, Logger2 threadLogger, SyncTask task) {
        this.syncProducts = syncProducts;
        this.syncStocks = syncStocks;
        this.syncCustomers = syncCustomers;
        this.syncDocuments = syncDocuments;
        this.timer = timer;
        this.logger = logger;
        this.threadLogger = threadLogger;
        this.task = task;
    }
}
