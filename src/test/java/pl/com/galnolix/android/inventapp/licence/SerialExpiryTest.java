/*
 * Checks that a registered copy whose stored serialisation date is more than a year old fetches
 * the date again from a local back-office server. The server's Parametry list holds the serial
 * row, and the local licence rows carry the same date in a shorter form. The check runs on a
 * worker thread inside an exchange session, and its exception is handed back through an array. The
 * test then asserts the expiry message and that the server's value was stored.
 */
package pl.com.galnolix.android.inventapp.licence;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.LicenceRows;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import testserver.BackOfficeServer;
import unnamed.InventApp;
import unnamed.RegistrationManager;
import unnamed.ServiceWrapper;
import unnamed.SyncController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The serial-date check of a registered copy: a serialisation date older than a year (counted to the
 * date the check holds) is read again from the back-office server, stored, and refused when the
 * server's date is as old.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialExpiryTest {
    /**
     * Kept in a field so stopServer can close it after the test, whether the test passed or not.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void serialDateOlderThanAYearIsReadFromTheServerAndRefused() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // The row's group _Serial and name DataSerializacji are the keys the stored value is read
        // back under at the end of the test.
        server.list("Parametry").add(BackOfficeServer.row("Grupa", "_Serial", "Nazwa", "DataSerializacji",
                "Wartosc", "20250301120000000"));
        Application app = FreshInstall.installed(System.currentTimeMillis());
        LicenceRows.registered(app, "20991231", LicenceRows.deviceSerial(app), "DataSerializacji", "20250301");
        TAppInvent invent = BackOfficeData.started(server);
        assertTrue("the licence is registered", invent.initialized && RegistrationManager.registered);

        // A one-element array lets the worker's lambda pass its exception back; the test reads it
        // only after the thread has ended.
        Exception[] refusal = new Exception[1];
        Thread check = new Thread(() -> {
            // The session is opened on the worker thread because awaitConnection blocks, and
            // disconnect in finally closes the session even when the check throws.
            SyncController session = invent.openExchangeSession(null, InventApp.logger);
            try {
                session.awaitConnection();
                SyncController.checkSerialExpiry(new ServiceWrapper(17, session.serverClient));
            } catch (Exception e) {
                refusal[0] = e;
            } finally {
                session.disconnect();
            }
        });
        check.start();
        assertTrue(FreshInstall.runUntil(() -> !check.isAlive(), 30000));
        // When nothing was thrown, null is compared, so a missing refusal fails with a clear
        // mismatch.
        assertEquals(app.getString(R.string.message_ExpiredSerial), refusal[0] == null ? null : refusal[0].getMessage());
        // The server's full-length value replaces the shorter local date under
        // PcmSerial/DataSerializacji.
        assertEquals("20250301120000000", invent.database.getConfigValue("PcmSerial", "DataSerializacji"));
    }
}
