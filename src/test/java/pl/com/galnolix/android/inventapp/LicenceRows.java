package pl.com.galnolix.android.inventapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import unnamed.DatabaseSchemaHelper;
import unnamed.MultiRoleHandler;
import unnamed.RegistrationManager;

/**
 * Licence tests: the licence database ("db", table 1) as an imported key leaves it, written through
 * the app's own MultiRoleHandler (rows as parameters, the protected rows' sum for a given device
 * serial), and the error windows the start shows.
 */
public final class LicenceRows {
    private LicenceRows() {
    }

    /** This device's serial as the licence check reads it (install the app first: it asks the phone). */
    public static String deviceSerial(Context context) {
        return RegistrationManager.getDeviceSerial(context);
    }

    /**
     * The records of a full licence of the app ("AndroInwent") valid until the given day (yyyyMMdd),
     * with further name/value pairs, all protected, summed for the given device serial.
     */
    public static void registered(Context context, String until, String serial, String... more) {
        MultiRoleHandler db = new MultiRoleHandler(16, false);
        db.target = new DatabaseSchemaHelper(context, "db", null, 5);
        String[] rows = {"AndroInwent", "0", "AndroInwent_DataDemo", until, "AndroInwent_IloscStanowisk", "1",
                "CzyDemo", "0", "CzyDemoLite", "0", "DataExpDemo", until, "DataExpDemoLite", until, "Ograniczenia", "Full"};
        for (int i = 0; i < rows.length; i += 2) db.insertRecord(1, rows[i], rows[i + 1], "Licencja", "true");
        for (int i = 0; i < more.length; i += 2) db.insertRecord(1, more[i], more[i + 1], "Licencja", "true");
        db.calculateChecksum(1, serial);
        db.closeDatabase();
    }

    /** Closes the error window on screen: its OK button, or dismissed when it has none. */
    public static void close() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == android.view.View.VISIBLE) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.dismiss();
        }
    }
}
