/*
 * Robolectric tests of the periodic synchronization against an in-process BackOfficeServer.
 * started() downloads the server's data into the app and then adds customer 901 to the server, so
 * that customer can only arrive through a later sync. customerSaved is the signal both tests poll
 * for. One test turns on the customer-list option in the settings screen, catches the service
 * start that leaving the screen produces, runs that ForegroundSyncService and then destroys it.
 * The other sets the option directly and runs a single BackgroundSyncService pass.
 */
package pl.com.galnolix.android.inventapp.sync;

import android.app.Notification;
import android.content.Intent;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.PCMarketSyncPreferenceFragment;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.synchronization.BackgroundSyncService;
import pl.com.galnolix.android.inventapp.synchronization.ForegroundSyncService;
import testserver.BackOfficeServer;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The periodic synchronization: the foreground service started from the settings runs a round; the background service runs one pass. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicSyncTest {
    /**
     * Closed after each test by stopServer.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /** An app on data imported by a download, whose server holds one customer added after it. */
    private TAppInvent started() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        TAppInvent app = BackOfficeData.downloadedWithoutAStore(server);
        // Added after the download, so only a later sync round can save it on the device.
        server.list("Kontrahenci").add(BackOfficeData.customer(901, "Hurtownia Gamma", "Nysa", "7531234567"));
        return app;
    }

    private static boolean customerSaved(TAppInvent app) {
        try (android.database.Cursor cursor = app.database.database.rawQuery(
                "SELECT Name FROM Customer WHERE ExternalId = ?", new String[] {"901"})) {
            // True only when a row with ExternalId 901 exists and the first such row is named
            // "Hurtownia Gamma"; try-with-resources closes the cursor on every path.
            return cursor.moveToFirst() && "Hurtownia Gamma".equals(cursor.getString(0));
        }
    }

    @Test
    public void theCustomerListSwitchStartsTheServiceWhichRunsARoundUnderItsNotification() throws Exception {
        TAppInvent app = started();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PCMarketSyncPreferenceFragment fragment = new PCMarketSyncPreferenceFragment();
        // commitNow attaches the fragment at once, so its preferences exist before findPreference
        // runs.
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.all_settings_frame, fragment).commitNow();
        // Clicking the switch stores the option in the shared preferences, which the next line
        // checks.
        fragment.findPreference("DataExchange/CheckCustomerList").performClick();
        assertTrue(InventApp.getPrefs().getBoolean("DataExchange/CheckCustomerList", false));
        settings.getOnBackPressedDispatcher().onBackPressed();

        // Takes the next service start that the app recorded.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("leaving the settings starts the service", started);
        assertEquals(ForegroundSyncService.class.getName(), started.getComponent().getClassName());
        ServiceController<ForegroundSyncService> controller = Robolectric.buildService(ForegroundSyncService.class, started)
                .create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(notification);
        // The service must run in the foreground under its notification id 5345.
        assertEquals(5345, shadowOf(controller.get()).getLastForegroundNotificationId());
        // The first round can take time, so the test polls for up to 60 s.
        assertTrue("the first round imports the server's customer", FreshInstall.runUntil(() -> customerSaved(app), 60000));
        assertTrue(app.isOnlineMode());

        // Destroying the service must end its syncThread, which the next line waits for up to 10
        // s.
        controller.destroy();
        assertTrue(FreshInstall.runUntil(() -> !controller.get().syncThread.isAlive(), 10000));
    }

    @Test
    public void theBackgroundServiceRunsOnePassWithTheSettingsOptions() throws Exception {
        TAppInvent app = started();
        // commit writes synchronously, so the service reads the option as true as soon as it
        // starts.
        InventApp.getPrefs().edit().putBoolean("DataExchange/CheckCustomerList", true).commit();
        Robolectric.buildService(BackgroundSyncService.class, new Intent(app, BackgroundSyncService.class))
                .create().startCommand(0, 1);
        // A single pass has to save the customer that was added after the download.
        assertTrue("the pass imports the server's customer", FreshInstall.runUntil(() -> customerSaved(app), 60000));
    }
}
