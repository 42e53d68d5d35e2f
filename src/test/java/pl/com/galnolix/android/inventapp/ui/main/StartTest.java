/*
 * Launches the app as a fresh install through its manifest launcher intent and checks how
 * initialisation ends. The install time handed to FreshInstall decides the outcome. The current
 * time gives a demo that initialises and moves on to the settings after a tap, while one 40 days
 * back is refused with an error window and opens nothing. Two further tests open the app's SQLite
 * file directly: one checks that the tables the repository queries exist, and the other removes a
 * column and a table and expects both back after the next launch.
 */
package pl.com.galnolix.android.inventapp.ui.main;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launcher start and the app's initialisation with its licence check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * installTime is in epoch milliseconds, as System.currentTimeMillis gives; the returned
     * activity may still show a refusal dialog, which the caller inspects.
     */
    private MainActivity launch(long installTime) throws Exception {
        Application app = FreshInstall.installed(installTime);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails with a message here rather than with a NullPointerException on the next line when
        // no launcher activity is declared.
        assertNotNull("the manifest names a launcher activity", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TAppInvent invent = (TAppInvent) app;
        // A refusal waits on its error window, so initialisation ends or shows an error.
        assertTrue("initialisation ends", FreshInstall.runUntil(() -> invent.initFinished
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()), 30000));
        // With a condition that never holds, this only spends the full 300 ms, letting work queued
        // after initialisation run before the caller looks.
        FreshInstall.runUntil(() -> false, 300);
        return activity;
    }

    @Test
    public void freshInstallInitialisesAndGoesOnToTheSettings() throws Exception {
        MainActivity activity = launch(System.currentTimeMillis());
        TAppInvent app = (TAppInvent) activity.getApplication();
        assertTrue(app.initialized);
        assertTrue(app.demoMode);
        // After a successful start the spinner is hidden and the title asks for a tap; the tap on
        // the progress layout is what moves on.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(activity.getString(R.string.label_tap_to_continue), activity.titleView.getText().toString());
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        activity.progressLayout.performClick();
        Intent next = FreshInstall.nextStarted(activity, 5000);
        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity finishes itself once it has started the settings.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredDemoIsRefusedAndGoesNowhere() throws Exception {
        MainActivity activity = launch(System.currentTimeMillis() - 40 * FreshInstall.DAY);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the refusal is shown", dialog);
        String message = String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText());
        // Only the start of the message is checked, so text appended after the error does not
        // break the test; the message itself doubles as the failure text.
        assertTrue(message, message.startsWith(activity.getString(R.string.error_app_start)));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TAppInvent invent = (TAppInvent) activity.getApplication();
        // Confirming the refusal lets initialisation finish, but without the app becoming
        // initialized.
        assertTrue(FreshInstall.runUntil(() -> invent.initFinished, 10000));
        assertFalse(invent.initialized);
        activity.progressLayout.performClick();
        // Null from nextStarted means nothing was started within the 2000 ms.
        assertNull("a refused start opens nothing", FreshInstall.nextStarted(activity, 2000));
    }

    @Test
    public void initialisationCreatesEveryTableThatTheRepositoryQueries() throws Exception {
        MainActivity activity = launch(System.currentTimeMillis());
        java.util.Set<String> tables = new java.util.HashSet<>();
        // Opened read-only alongside the app's own connection; sqlite_master lists every table in
        // the file.
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                activity.getDatabasePath("Inventapp.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
             android.database.Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) tables.add(cursor.getString(0).toLowerCase(java.util.Locale.ROOT));
        }
        String[] queried = {"Barcode", "BarcodeFormat", "Config", "Country", "Currency", "Customer", "CustomerDescription",
                "FrakcjaDRS", "GastroElement", "GastroElementList", "GastroTransition", "LotControlProfile", "Operator",
                "OperatorConfig", "OperatorProfile", "PaymentForm", "PaymentPlan", "PosDocCounter", "Product",
                "ProductDescription", "ProductGroup", "ProductGroupTree", "ProfileConfig", "Receipt", "ReceiptCoupon",
                "ReceiptCurrency", "ReceiptDescription", "ReceiptItem", "ReceiptItemIndex", "ReceiptItemRule",
                "ReceiptPayment", "ReceiptPaymentBon", "ReceiptPoints", "ReceiptToReceipt", "ReceiptVat", "Stock", "Store",
                "UnitName", "VatRate", "VatRateLtr"};
        for (String table : queried) {
            // SQLite table names are case-insensitive, so both sides are lower-cased, with
            // Locale.ROOT so that casing rules of the default locale cannot alter the names.
            assertTrue(table, tables.contains(table.toLowerCase(java.util.Locale.ROOT)));
        }
    }

    @Test
    public void aDatabaseOfAnOlderSchemaIsUpgradedAtTheNextStart() throws Exception {
        MainActivity activity = launch(System.currentTimeMillis());
        TAppInvent app = (TAppInvent) activity.getApplication();
        // Shut down first, so the file is edited outside the running app.
        app.shutdown();
        // An older copy (as a restore puts one back): the last upgrade's column and an earlier upgrade's table are missing.
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                activity.getDatabasePath("Inventapp.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("ALTER TABLE ReceiptItem DROP COLUMN QuantityInBullPack");
            db.execSQL("DROP TABLE PosNumDok");
        }
        // The checks below go through the app object taken before, so the relaunch is expected to
        // reinitialise that same application.
        launch(System.currentTimeMillis());
        assertTrue(app.initialized);
        // A query on a missing column or table throws, so these succeed only if the upgrade put
        // both back; the zero counts show the tables hold no rows.
        try (android.database.Cursor item = app.database.database.rawQuery("SELECT QuantityInBullPack FROM ReceiptItem", null);
             android.database.Cursor counters = app.database.database.rawQuery("SELECT DocNr FROM PosNumDok", null)) {
            assertEquals(0, item.getCount());
            assertEquals(0, counters.getCount());
        }
    }
}
