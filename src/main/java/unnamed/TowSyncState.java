package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Scheduler;

/**
 * Paging state of the stock download (ReadAllProductStock): the last TowId received and whether
 * the server marked the last page.
 */
public final class TowSyncState {
    public final AtomicInteger lastTowId = new AtomicInteger(0);
    public final AtomicBoolean lastPackage = new AtomicBoolean(false);
    public final ImportLogger logger;
    public Scheduler workerScheduler;
    public Scheduler singleScheduler;

    public TowSyncState(ImportLogger logger) {
        this.logger = logger;
    }
}
