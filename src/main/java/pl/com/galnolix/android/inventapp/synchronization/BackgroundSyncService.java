package pl.com.galnolix.android.inventapp.synchronization;

import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.WorkIntentService;

/**
 * Udostępnia metodę <code>isOutdated</code>.
 * 
 * Przy uruchomieniu usługi z akcją RESTART numer wersji zadań (workVersion) jest zwiększany, tym samym
 * wszystkie poprzednio uruchomione zadania oznaczane są jako nieaktualne.
 */

public class BackgroundSyncService extends WorkIntentService {

    public static final int DEFAULT_FLAGS = 0;

    public final AtomicInteger workVersion = new AtomicInteger();
    public volatile boolean stopped;

    /**
     * A task is outdated once the service is stopped or a RESTART has raised the version above the
     * one the task was stamped with.
     */
    public final boolean isOutdated(int version) {
        return stopped || version != workVersion.get();
    }

    @Override
    public final void onDestroy() {
        // Set before the superclass teardown, so tasks still running already see isOutdated return
        // true.
        stopped = true;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent is replaced so the version extra can still be attached.
            intent = new Intent();
        }

        // Example: at version 3 a RESTART stamps 4 and every task holding 3 becomes outdated,
        // while any other action stamps 3.
        boolean newVersion = "pl.com.galnolix.android.inventapp.synchronization.RESTART".equals(intent.getAction());
        intent.putExtra("pl.com.galnolix.android.inventapp.synchronization.WORK_VERSION",
            newVersion ? workVersion.incrementAndGet() : workVersion.get());

        return super.onStartCommand(intent, flags, startId);
    }
}
