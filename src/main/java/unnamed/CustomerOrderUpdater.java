/*
 * Stores import collaborators, wraps the given executor as an RxJava scheduler, and sets enabled
 * from a database setting at construction.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

public final class CustomerOrderUpdater {
    public final AtomicBoolean running;
    public final ImportContext config;
    public final ImportLogger logger;
    public final CalendarDate listener;
    public boolean enabled;
    public final io.reactivex.rxjava3.core.Scheduler serialExecutor;
    public final AtomicInteger counter;
    public long lastTime;

    public CustomerOrderUpdater(ImportContext config, PosRepository database, ImportLogger logger, ExecutorService mainExecutor, CalendarDate listener) {
        this.running = new AtomicBoolean(false);
        this.enabled = true;
        this.counter = new AtomicInteger();

        this.config = config;
        this.logger = logger;
        this.listener = listener;

        io.reactivex.rxjava3.core.Scheduler ioScheduler = io.reactivex.rxjava3.schedulers.Schedulers.io();
        // Work scheduled on serialExecutor runs on the supplied ExecutorService.
        this.serialExecutor = io.reactivex.rxjava3.schedulers.Schedulers.from(mainExecutor);
        try {
            // parseBoolean yields true only for "true" in any letter case, so a missing or other
            // value sets enabled to false.
            this.enabled = Boolean.parseBoolean(
                    database.getConfigValue("SQLite", "SCServerPreUpdateCustomerOrderVersion"));
        } catch (Throwable ex) {
            // If the lookup throws, the error is logged and enabled keeps its default true.
            this.logger.log(Level.SEVERE, ex.getMessage(), ex, false);
        }
    }
}
