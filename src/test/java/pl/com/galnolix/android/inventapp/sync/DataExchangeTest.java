/*
 * Runs the app's data exchange against the back-office test server: login, refused logins, the
 * full download and a stock read. The started helper installs and launches the app, waits for its
 * initialisation and then writes the host, account, password and timeout into the preferences the
 * exchange reads. loginFailure opens a session and returns what awaitConnection throws, always
 * disconnecting. The server records each call by name in server.calls, which the tests compare
 * with the expected order. Rows added to the server's named lists are what the download and stock
 * read get back.
 */
package pl.com.galnolix.android.inventapp.sync;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.settings.PCMarketSyncPreferenceFragment;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import testserver.BackOfficeServer;
import unnamed.Decimal;
import unnamed.DocumentHandle;
import unnamed.InventApp;
import unnamed.Product;
import unnamed.SearchRunnable;
import unnamed.StockEntry;
import unnamed.WaitDialog;
import unnamed.SyncController;
import unnamed.SyncLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The data exchange with the back-office server (stubs/testserver): login and its refusals, the download, a stock read. */
@RunWith(RobolectricTestRunner.class)
public class DataExchangeTest {
    /**
     * Set by each test that needs a server and closed after the test by stopServer.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /** A started app whose DataExchange settings point at the host with this account and password. */
    private TAppInvent started(String host, String account, String password) throws Exception {
        // FreshInstall gets the current time to set up the installation.
        Application app = FreshInstall.installed(System.currentTimeMillis());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The app is launched through its launcher intent, as a user start would be.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        TAppInvent invent = (TAppInvent) app;
        // The preferences are written only after initialisation finishes, so startup does not
        // overwrite them.
        assertTrue(FreshInstall.runUntil(() -> invent.initFinished, 30000));
        // SSL is switched off for the plain test server; commit writes synchronously, so the
        // session opened next reads the new values.
        InventApp.getPrefs().edit().putString("DataExchange/Host", host).putBoolean("DataExchange/SSLActive", false)
                .putString("DataExchange/Password", password).putString("Basic/AccountName", account)
                .putString("DataExchange/Timeout", "10").commit();
        return invent;
    }

    /** The failure awaitConnection reports. */
    private static Throwable loginFailure(TAppInvent app) {
        // The session is opened with no listener object and the app's logger.
        SyncController session = app.openExchangeSession(null, InventApp.logger);
        try {
            session.awaitConnection();
        } catch (Throwable t) {
            return t;
        } finally {
            // Disconnect runs on success and failure alike, so no session stays open into the next
            // call.
            session.disconnect();
        }
        fail("the login went through");
        // fail always throws; the return only satisfies the compiler.
        return null;
    }

    @Test
    public void logsInWithTheAccountAndPasswordAndClosesTheSession() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        TAppInvent app = started(server.address(), "sklep1", "tajne");
        SyncController session = app.openExchangeSession(null, InventApp.logger);
        session.awaitConnection();
        session.disconnect();
        // The stop call reaches the server after disconnect returns, so the test waits for it
        // before comparing the full call list.
        assertTrue(FreshInstall.runUntil(() -> server.calls.contains("StopDbxSession"), 5000));
        // A good login makes exactly these four calls, in this order.
        assertEquals(Arrays.asList("clPosLoginRequest", "clPosInitExchangeSession", "StartDbxSessionAsPrinter",
                "StopDbxSession"), server.calls);
        // After login the app stores the server's pre-customer-order version, "false" with this
        // server, and the last server time.
        assertEquals("false", app.database.getConfigValue("SQLite", "SCServerPreCustomerOrderVersion"));
        assertTrue(app.database.getConfigValue("DataExchangeProperties", "LastScServerTime") != null);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // "zle" differs from the server's password "tajne", so the login is refused.
        Throwable failure = loginFailure(started(server.address(), "sklep1", "zle"));
        assertEquals("Nieudane logowanie do serwera chmurowego.", failure.getMessage());
        // The outer message is the app's generic login failure; the server's own refusal text is
        // kept as the cause.
        assertEquals("Nieprawidłowa nazwa konta lub hasło", failure.getCause().getMessage());
        // Only the first two calls are compared, so later calls do not affect the check, while the
        // session start must never have been made.
        assertEquals(Arrays.asList("clPosLoginRequest", "clPosInitExchangeSession"), server.calls.subList(0, 2));
        assertFalse("no session is started", server.calls.contains("StartDbxSessionAsPrinter"));
    }

    @Test
    public void anUnreachableHostIsReportedAsNoConnection() throws Exception {
        // Binding to port 0 gets a free port from the system; closing the socket at once leaves
        // that port with nothing listening, so the connection is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        TAppInvent app = started("127.0.0.1:" + port, "sklep1", "tajne");
        Throwable failure = loginFailure(app);
        assertEquals("Nieudane logowanie do serwera chmurowego.", failure.getMessage());
        // A refused connection is reported as the app's no-server-connection string under the same
        // generic failure.
        assertEquals(app.getString(R.string.error_no_server_connection), failure.getCause().getMessage());
    }

    @Test
    public void theDownloadSavesTheServersListsAndTheDatabaseBecomesImported() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // Each row is given as name and value pairs; these lists are what the download fetches.
        server.list("Sklep").add(BackOfficeServer.row("Name", "Sklep Testowy", "BankAccount", "", "BankName", "",
                "City", "Opole", "Nip", "7540000000", "PhoneNumber", "", "Street", "Polna", "House", "1",
                "Apartment", "", "ZipCode", "45-001", "Number", 1));
        server.list("Magazyny").add(BackOfficeServer.row("MagId", 77, "Nazwa", "Magazyn przy Polnej", "Numer", 1));
        server.list("JednostkiMiary").add(BackOfficeServer.row("JMid", 31, "Nazwa", "karton", "Precyzja", 0));
        // The units get external ids 31 to 33, which the check at the end looks up.
        server.list("JednostkiMiary").add(BackOfficeServer.row("JMid", 32, "Nazwa", "litr", "Precyzja", 3));
        server.list("JednostkiMiary").add(BackOfficeServer.row("JMid", 33, "Nazwa", "paleta", "Precyzja", 0));
        server.list("StawkiVat").add(BackOfficeServer.row("Stawka", 23, "Nazwa", "A"));
        TAppInvent app = started(server.address(), "sklep1", "tajne");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PCMarketSyncPreferenceFragment fragment = new PCMarketSyncPreferenceFragment();
        // commitNow adds the fragment at once, so its preference can be found and clicked on the
        // next line.
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.all_settings_frame, fragment).commitNow();
        fragment.findPreference("DataExchange/DownloadProducts").performClick();
        // The question whether to download, then the notice before it: both answered with the first button.
        for (int i = 0; i < 2; i++) {
            assertTrue(FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The download ends when the session is stopped and the sync lock is released; both must
        // hold, within 60000.
        assertTrue(FreshInstall.runUntil(() -> server.calls.contains("StopDbxSession") && !SyncLock.locked, 60000));
        // A finished download marks the database as Imported and leaves demo mode.
        assertEquals("Imported", app.database.getConfigValue("SQLite", "DatabaseType"));
        assertFalse(app.demoMode);
        // Units are read back by external id, sorted by it, so the names come in the order 31, 32,
        // 33.
        assertEquals(Arrays.asList("karton", "litr", "paleta"), names(app, "SELECT Name FROM UnitName WHERE ExternalId IN (?, ?, ?) ORDER BY ExternalId", "31", "32", "33"));
        assertEquals(Arrays.asList("Magazyn przy Polnej"), names(app, "SELECT Name FROM Store WHERE ExternalId = ?", "77"));
    }

    @Test
    public void theStockOfAProductIsReadFromTheServerPerShop() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // Two stock rows exist, for product ids 501 and 502; only the one for 501 should come
        // back.
        server.list("StanySklepow").add(BackOfficeServer.row("TowId", 501, "Kod", "5901234123457", "StoreId", "2",
                "StoreName", "Sklep przy Polnej", "StorePhone", "", "StoreAddress", "Opole", "ProductStock", 12));
        server.list("StanySklepow").add(BackOfficeServer.row("TowId", 502, "Kod", "5901234123464", "StoreId", "2",
                "StoreName", "Sklep przy Polnej", "StorePhone", "", "StoreAddress", "Opole", "ProductStock", 4));
        started(server.address(), "sklep1", "tajne");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Product product = new Product(0, 0, null);
        // Only the central product id is set, as the key the stock read sends to the server.
        product.centralProductId = 501;
        DocumentHandle handle = new DocumentHandle(new WaitDialog(activity), activity);
        java.util.List<StockEntry> shown = new java.util.ArrayList<>();
        // The read runs on its own thread named "stock" and passes its result list to
        // shown.addAll.
        new Thread(() -> SearchRunnable.readStock(activity, handle, product, false, shown::addAll), "stock").start();
        assertTrue(FreshInstall.runUntil(() -> !shown.isEmpty(), 30000));
        assertEquals(1, shown.size());
        assertEquals("Sklep przy Polnej", shown.get(0).storeName);
        // compareTo is used so that the amount is compared by numeric value only.
        assertEquals(0, shown.get(0).amount.compareTo(new Decimal(12)));
        assertTrue(server.calls.contains("ReadProductStock"));
    }

    /**
     * Runs the query with string arguments and returns column 0 of each row, in the order the
     * query gives.
     */
    private static java.util.List<String> names(TAppInvent app, String sql, String... args) {
        java.util.List<String> names = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = app.database.database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }
}
