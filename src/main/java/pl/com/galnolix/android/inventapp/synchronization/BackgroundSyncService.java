/*
 * Runs one synchronization pass per start request on the IntentService worker thread.
 * onStartCommand stamps every intent with a work version, raising the shared counter first when
 * the action is RESTART, so any intent queued before that carries an older number. onHandleIntent
 * then checks that number through SyncCheck and drops the pass when it reports true. Otherwise it
 * builds a SyncRequest from the four DataExchange preference flags and runs its task to
 * completion. isOutdated is true once onDestroy has run or when the version no longer matches the
 * counter.
 */
package pl.com.galnolix.android.inventapp.synchronization;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.InventApp;
import unnamed.MultiRoleHandler;
import unnamed.SyncCheck;
import unnamed.SyncRequest;
import unnamed.SyncServiceThread;
import unnamed.SyncTask;

/**
 * Udostępnia metodę <code>isOutdated</code>.
 * 
 * Przy uruchomieniu usługi z akcją RESTART numer wersji zadań (workVersion) jest zwiększany, tym samym
 * wszystkie poprzednio uruchomione zadania oznaczane są jako nieaktualne.
 */

public class BackgroundSyncService extends IntentService {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Atomic because onStartCommand changes it on the main thread while the worker thread reads
     * it.
     */
    public final AtomicInteger workVersion = new AtomicInteger();
    /**
     * Volatile so the worker thread sees the value that onDestroy sets on the main thread.
     */
    public volatile boolean stopped;

    public BackgroundSyncService() {
        super("BackgroundSyncService");
    }

    /**
     * Example: an intent stamped 3 is handled after a RESTART has raised the counter to 4, so 3 !=
     * 4 and the work counts as outdated.
     */
    public final boolean isOutdated(int version) {
        return stopped || version != workVersion.get();
    }

    @Override
    public final void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is replaced by an empty one so that it still gets a version stamp before
        // it is queued.
        if (intent == null) {
            intent = new Intent();
        }

        // The action must match exactly; any other action, or none, reuses the current version
        // instead of starting a new one.
        boolean newVersion = "pl.com.galnolix.android.inventapp.synchronization.RESTART".equals(intent.getAction());
        // The stamp is taken here, when the intent is queued, and not when it is handled, so a
        // later RESTART also invalidates work that is already waiting in the queue.
        intent.putExtra("pl.com.galnolix.android.inventapp.synchronization.WORK_VERSION",
            newVersion ? workVersion.incrementAndGet() : workVersion.get());

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * One synchronization pass with the options of DataExchange, skipped when the work was
     * outdated by a RESTART before it started.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra gives -1.
        int version = intent.getIntExtra("pl.com.galnolix.android.inventapp.synchronization.WORK_VERSION", -1);
        SyncCheck outdated = new SyncCheck(this, version);
        if (outdated.getAsBoolean()) {
            return;
        }
        SharedPreferences prefs = InventApp.getPrefs();
        SyncServiceThread worker = new SyncServiceThread(this);
        worker.session = new SyncRequest(prefs.getBoolean("DataExchange/CheckProductList", false),
            prefs.getBoolean("DataExchange/CheckProductStock", false),
            prefs.getBoolean("DataExchange/CheckCustomerList", false),
            prefs.getBoolean("DataExchange/CheckDocsList", false),
            0, new MultiRoleHandler("BSS", InventApp.logger), worker.logger, new SyncTask(worker, 1));
        // This runs synchronously, so the next queued intent is handled only after this pass
        // returns.
        worker.session.task.run();
    }
}
