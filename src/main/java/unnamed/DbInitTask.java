/*
 * Callback for a database loading pipeline whose kind picks its behavior and which works on state
 * shared through its DbInitState owner. As a Runnable it tunes SQLite for bulk writes or restores
 * durable settings. As a consumer it either collects incoming batches for the owner's sink or
 * tears everything down after an error. As a transformer it maps each step to a Flowable. On the
 * error path the owner's executors, client, sync object and relay are stopped or cleared.
 */
package unnamed;

import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.database.sqlite.SQLiteDatabase;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class DbInitTask implements ValueConsumer, RunAction, Transformer2 {

    /**
     * run treats every non-zero kind as the tuning case, and accept treats every kind other than 1
     * as the batch case.
     */
    public final int kind;
    public final DbInitState owner;

    public DbInitTask(DbInitState owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object apply_2(Object t) {
        Integer step = (Integer) t;
        DispatchCallable callable = new DispatchCallable(1, owner);
        int bufferSize = Flowable.bufferSize;
        // Each call, whatever the step, builds a new Flowable that calls DispatchCallable with
        // code 1 and is subscribed on RxJava's shared single-thread scheduler.
        return new FlowableFromCallable(callable)
            .subscribeOn(Schedulers.single());
    }

    @Override
    public void run() {

        switch (kind) {
            case 0:
                // Ponowne włączenie kronikowania bazy danych
                PosRepository posRepository = owner.repository;
                posRepository.database.execSQL("PRAGMA synchronous=FULL");
                // journal_mode answers with a row, so it goes through rawQuery and its cursor is
                // closed at once.
                posRepository.database.rawQuery("PRAGMA journal_mode=DELETE;", null).close();
                break;
            default:
                // Przyspieszenie zapisu do bazy danych
                PosRepository posRepository2 = owner.repository;
                // Modes other than 1 and 2 leave the database settings untouched.
                if (owner.mode == 1 || owner.mode == 2) {
                    SQLiteDatabase db = posRepository2.database;
                    db.rawQuery("PRAGMA journal_mode=WAL;", null).close();
                    // synchronous OFF skips disk syncs and temp_store keeps temporary data in
                    // memory; a negative cache_size counts KiB, here about 20 MB.
                    db.execSQL("PRAGMA synchronous=OFF");
                    db.execSQL("PRAGMA temp_store=MEMORY");
                    db.execSQL("PRAGMA cache_size=-20000");
                }
                break;
        }
    }

    @Override
    public void accept(Object object) {

        switch (kind) {
            case 1:
                // Obsługa błędu zgłoszonego przez strumień
                Throwable t = (Throwable) object;
                int messageId = R.string.import_data_failed;

                owner.logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.import_data_failed) + t.getMessage(), t, false);

                // Calling shutdown right after execute still lets the queued DispatchRunnable3
                // run.
                ExecutorService mExecutor = Executors.newSingleThreadExecutor();
                try {
                    mExecutor.execute(new DispatchRunnable3(18, owner));
                } finally {
                    mExecutor.shutdown();
                }

                // Whether endSession and notifyReady succeed or throw, client and sync end up
                // null.
                try {
                    if (owner.client != null) {
                        owner.client.endSession();
                    }

                    if (owner.sync != null) {
                        owner.sync.notifyReady();
                    }

                    owner.client = null;
                    owner.sync = null;
                } catch (Exception e) {
                    owner.client = null;
                    owner.sync = null;
                }

                // shutdownNow interrupts running work and drops queued tasks; the I/O executor
                // below only stops taking new ones.
                if (owner.executor != null && !owner.executor.isShutdown()) {
                    owner.executor.shutdownNow();
                }

                if (owner.ioExecutor != null && !owner.ioExecutor.isShutdown()) {
                    owner.ioExecutor.shutdown();
                }

                if (owner.relay != null && !owner.relay.isDisposed()) {
                    DisposableHelper.dispose(owner.relay);
                }

                if (owner.mode == 1 || owner.mode == 2) {
                    PosRepository posRepository3 = owner.repository;

                    Reference weakReference = ((TAppInvent) InventApp.app).activityRef;
                    if (weakReference != null && weakReference.get() != null) {
                        String details;
                        // messageId becomes error_server_data_timeout with empty details only when
                        // the cause's cause has a message containing the fragment checked in this
                        // condition. Otherwise the error is logged at SEVERE, and details quotes
                        // its message followed by a space.
                        if (t.getCause() != null && t.getCause().getCause() != null
                            && t.getCause().getCause().getMessage() != null && t.getCause().getCause()
                            .getMessage()
                            .contains("Up\u0142yn\u0105\u0142 czas oczekiwania na dane [packetDesc:")) {
                            CommonUtils.logResource(InventApp.app, R.string.log_server_data_timeout, owner.logger, Level.INFO, false);
                            messageId = R.string.error_server_data_timeout;
                            details = "";
                        } else {
                            owner.logger.log(Level.SEVERE, t.getMessage(), t, false);
                            details = "\"" + t.getMessage() + "\" ";
                        }
                        new Thread(new StoreSyncRunnable(owner, messageId, details, t)).start();
                    } else {
                        // With no referenced activity, the durable settings from kind 0 are
                        // applied again before reset and onFailure.
                        posRepository3.database.execSQL("PRAGMA synchronous=FULL");
                        posRepository3.database.rawQuery("PRAGMA journal_mode=DELETE;", null).close();

                        owner.reset();
                        TaskCallback callback = owner.callback;
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                } else {
                    owner.reset();
                    TaskCallback callback2 = owner.callback;
                    if (callback2 != null) {
                        callback2.onFailure(t);
                    }
                }
                break;
            default:
                // Bufor przychodzących pakietów
                List list = (List) object;
                ArrayList arrayList = owner.results;
                // Batches pile up, and each delivery passes the whole list so far: batches of 3
                // and then 2 items deliver 3 and then 5.
                arrayList.addAll(list);
                owner.sink.deliver(owner.sync, arrayList);
                break;
        }
    }
}
