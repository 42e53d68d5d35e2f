/*
 * Rx callback object for a sync session that acts as action, error consumer, mapper and predicate
 * in one class; only run depends on the index. accept and test log errors through the session
 * logger, and apply builds a background import flow. run either marks the database as imported or
 * checks that it is still open.
 */
package unnamed;

import java.util.Objects;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.logging.Level;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class SyncStepHandler implements Action, Consumer<Object>, Function<Object, Object>, Predicate<Object> {
    public final int index;
    public final SyncSession owner;

    public SyncStepHandler(SyncSession manager, int i) {
        this.index = i;
        this.owner = manager;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        ImportLogger importLogger = this.owner.logger;
        if (th instanceof CompositeException) {
            for (Throwable th2 : ((CompositeException) th).getExceptions()) {
                // Each inner error of a composite is logged separately at SEVERE; any other error
                // is logged once at WARNING.
                importLogger.log(Level.SEVERE, "SynchronizationManager Step Error: " + th2.getMessage(), th2, false);
            }
            return;
        }
        importLogger.log(Level.WARNING, "SynchronizationManager Error: " + th.getMessage(), th, false);
    }

    @Override
    public final Object apply(Object obj) {
        Integer num = (Integer) obj;
        SyncSession manager = this.owner;
        Object importContext = manager.importContext;
        // A null import context fails here, before any flow is built.
        Objects.requireNonNull(importContext);
        DispatchCallable callable = new DispatchCallable(2, importContext);
        // The callable runs on the computation scheduler, and on completion a handler with index 4
        // runs the open-database check in run's default branch.
        return Flowable.fromCallable(callable).subscribeOn(Schedulers.computation()).doOnComplete(new SyncStepHandler(manager, 4));
    }

    @Override
    public final void run() {
        int i = this.index;
        SyncSession manager = this.owner;
        switch (i) {
            case 0:
                if (manager.repository.database.isOpen()) {
                    try {
                        PosRepository posRepository = manager.repository;
                        // Index 0 acts only on an open database: it records the type as Imported
                        // and leaves demo mode; a DataException2 is logged instead of thrown.
                        posRepository.saveConfigParam("SQLite", "DatabaseType", "Imported");
                        ((TAppInvent) InventApp.app).demoMode = false;
                        return;
                    } catch (DataException2 e) {
                        manager.logger.log(Level.SEVERE, e.getMessage(), e, false);
                        return;
                    }
                }
                return;
            default:
                if (!manager.repository.database.isOpen()) {
                    // Every other index fails with CancellationException once the database has
                    // closed.
                    throw new CancellationException("Synchronization database is closed");
                }
                return;
        }
    }

    @Override
    public final boolean test(Object obj) {
        Throwable th = (Throwable) obj;
        // Only Exceptions other than cancellation or interruption are logged and give true; Errors
        // and those two give false.
        if (!(th instanceof Exception) || (th instanceof CancellationException) || (th instanceof InterruptedException)) {
            return false;
        }
        this.owner.logger.log(Level.WARNING, th.getMessage(), th, false);
        return true;
    }
}
