/*
 * Keeps a sync worker thread running inside a data-sync foreground service that shows a persistent
 * notification. onCreate moves the service to the foreground. Each start command rereads the
 * DataExchange preferences and then does one of three things: it stops the service when no data
 * kind is selected, passes a new SyncRequest to the worker if it is still alive, or creates,
 * registers and starts a new worker. onTimeout and onDestroy both clear syncRunning and shut the
 * worker down.
 */
package pl.com.galnolix.android.inventapp.synchronization;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;

import unnamed.ErrorWindowHelper;
import unnamed.InventApp;
import unnamed.MultiRoleHandler;
import unnamed.DeviceUtils;
import unnamed.SyncRequest;
import unnamed.SyncServiceThread;
import unnamed.SyncTask;

public class ForegroundSyncService extends Service {
    public final MultiRoleHandler logger = new MultiRoleHandler("FSS", InventApp.logger);
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * There is one worker per service. It is replaced only once it is no longer alive.
     */
    public SyncServiceThread syncThread;
    /**
     * Set to true only when submit to a live worker returns false.
     */
    public boolean syncRunning;
    public NotificationManager notificationManager;
    public boolean destroyed;

    public ForegroundSyncService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses any bind request.
        return null;
    }

    // Wywoływane przez system po przekroczeniu limitu czasu działania usługi pierwszoplanowej
    @Override
    public void onTimeout(int startId, int fgsType) {

        // On Android 15 the system calls this when a data-sync foreground service reaches its time
        // limit, and it expects the service to stop promptly.
        Level level = Level.WARNING;
        logger.logMessage(level, "ForegroundService timeout, stopping (API35 limit).");
        syncRunning = false;
        if (syncThread != null) {
            syncThread.shutdown();
        }
        // The notification is removed and the service stopped inside this callback, so the
        // foreground state ends before the system has to force it.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, including a restart of the sticky service, goes through startSync
        // and so rereads the preferences.
        return startSync();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        syncRunning = false;
        if (syncThread != null) {
            syncThread.shutdown();
        }
        // STOP_FOREGROUND_REMOVE also removes the notification that was posted in onCreate.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    // Foreground ---------------------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0, notificationIntent,
            PendingIntent.FLAG_IMMUTABLE);
        String channelName = InventApp.app.getApplicationContext().getResources().getString(R.string.apps_running);
        // Creating a channel with an id that already exists only updates its name, so running this
        // on every onCreate does not pile up channels.
        NotificationChannel channel =
            new NotificationChannel("AppsRunning", channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        // From Android 10 startForeground takes a service type, and the data-sync type is passed
        // there. The two branches differ only in that argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationCompat.Builder builder =
                DeviceUtils.buildRunningNotification(InventApp.app.getApplicationContext(),
                    InventApp.app.getApplicationContext().getResources().getString(R.string.refresh_timer),
                    InventApp.app.getApplicationContext().getResources().getString(R.string.refresh_timer_text));
            builder.setContentIntent(pendingIntent);
            // Calling startForeground in onCreate puts the service in the foreground before the
            // first onStartCommand, which meets the system deadline that applies to services
            // started as foreground services.
            startForeground(5345, builder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            NotificationCompat.Builder builder =
                DeviceUtils.buildRunningNotification(InventApp.app.getApplicationContext(),
                    InventApp.app.getApplicationContext().getResources().getString(R.string.refresh_timer),
                    InventApp.app.getApplicationContext().getResources().getString(R.string.refresh_timer_text));
            builder.setContentIntent(pendingIntent);
            startForeground(5345, builder.build());

        }
    }

    //----------------------------------------------------------------------------------------------

    public int startSync() {
        SharedPreferences prefs = InventApp.getPrefs();
        boolean syncProducts = prefs.getBoolean("DataExchange/CheckProductList", false);
        boolean syncStocks = prefs.getBoolean("DataExchange/CheckProductStock", false);
        boolean syncCustomers = prefs.getBoolean("DataExchange/CheckCustomerList", false);
        boolean syncDocuments = prefs.getBoolean("DataExchange/CheckDocsList", false);
        // The timer is stored as a string, and a non-numeric value makes parseInt throw
        // NumberFormatException, so the default of 60 is used instead.
        int timeout;
        try {
            timeout = Integer.parseInt(prefs.getString("DataExchange/SyncTimer", "60"));
        } catch (NumberFormatException e) {
            timeout = 60;
        }

        // Jeśli żadna z opcji nie jest zaznaczona, nie wykonuj synchronizacji i zakończ serwis.
        if (!syncProducts && !syncStocks && !syncCustomers && !syncDocuments) {
            // The earlier worker is shut down too, so clearing every option ends a running loop at
            // the next start command.
            syncRunning = false;
            if (syncThread != null) {
                syncThread.shutdown();
            }
            stopForeground(true);
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating a service that stopped on purpose.
            return START_NOT_STICKY;
        }

        // Działający wątek dostaje nowe zlecenie, w przeciwnym razie tworzony jest nowy wątek synchronizacji
        if (syncThread != null && syncThread.isAlive()) {
            // This request differs from the one built for a new worker only in the SyncTask
            // argument. A true result from submit leaves syncRunning unchanged.
            if (!syncThread.submit(
                new SyncRequest(syncProducts, syncStocks, syncCustomers, syncDocuments, timeout, logger,
                    syncThread.logger, new SyncTask(syncThread, 0))
            )) {
                syncRunning = true;
            }
        } else {
            syncRunning = false;
            // The new worker is stored on the application object as exchangeConfig before it
            // starts, so code that reaches it through the app sees the current worker.
            syncThread = new SyncServiceThread(this);
            ((TAppInvent) InventApp.app).exchangeConfig = syncThread;
            // The request is submitted before start, so it is already queued when the thread
            // begins. The return value is ignored here.
            syncThread.submit(
                new SyncRequest(syncProducts, syncStocks, syncCustomers, syncDocuments, timeout, logger,
                    syncThread.logger, new SyncTask(syncThread, 1))
            );
            syncThread.start();
        }

        // START_STICKY asks the system to recreate the service after it is killed. The restart
        // comes back through onStartCommand with a null intent, which startSync never reads.
        return START_STICKY;
    }

}
