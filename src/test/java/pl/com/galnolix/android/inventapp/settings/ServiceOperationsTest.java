/*
 * Checks the two clean-up actions of the service-operations settings screen against real data.
 * Each test puts old data in place (a receipt row dated 2020 and a current one, or a log file made
 * to look 30 days old), opens the date dialog for the action and presses its OK or Cancel button.
 * After OK, answerYes confirms the question the clean-up asks. The test then waits until the old
 * item is gone while the newer one stays. The receipts helper counts Receipt rows directly in the
 * app's SQLite database.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Service operations: documents and event logs older than the chosen date are deleted after the question; cancel deletes nothing. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOperationsTest {

    /**
     * Clicks the preference with the given key and returns the date dialog it opens, found by tag
     * in the service fragment's child fragment manager; the assertion fails early if the tag is
     * not there.
     */
    private static DialogFragment dateDialog(PreferenceFragmentCompat service, String key, String tag) throws Exception {
        SettingsScreens.click(service, key);
        DialogFragment dialog = (DialogFragment) service.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " opens", dialog);
        return dialog;
    }

    /** Answers yes to the question the clean-up asks on its thread. */
    private static void answerYes() throws Exception {
        // The question appears only after the clean-up starts, so the test waits up to the 3000
        // limit for the newest dialog to be a showing AlertDialog before pressing its positive
        // button.
        assertTrue("the question is asked", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Counts all rows of the Receipt table with a raw SQL count; try-with-resources closes the
     * cursor even if reading fails.
     */
    private static int receipts(TAppInvent app) {
        try (Cursor cursor = app.database.database.rawQuery("SELECT count(*) FROM Receipt", null)) {
            // A count query always gives one row, so moving to the first row and reading column 0
            // gets the total.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void cleaningTheDatabaseDeletesOldDocumentsOnlyOnConfirm() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        TAppInvent app = (TAppInvent) activity.getApplication();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // This receipt is dated 2020-01-10, older than any date the dialog is likely to offer, so
        // it is the one the clean-up should remove.
        DocumentSetup.insert(app, "Receipt", "OperationDate", "2020-01-10 10:00:00", "Type", 1, "DocNr", "1/2020");
        // The second receipt carries the current time in the same pattern as the stored
        // OperationDate strings, so it must survive.
        DocumentSetup.insert(app, "Receipt", "OperationDate", format.format(new Date()), "Type", 1, "DocNr", "2/2020");
        PreferenceFragmentCompat service = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_service_operations_fragment");

        DialogFragment dialog = dateDialog(service, "ServiceOperations/CleaningDatabase", "CleanDocuments");
        // Cancel is pressed first; after idling both receipts must still be there.
        dialog.getDialog().findViewById(R.id.button_cancel).performClick();
        SettingsScreens.idle();
        assertEquals(2, receipts(app));

        // The dialog is opened again, since the cancelled one was closed.
        dialog = dateDialog(service, "ServiceOperations/CleaningDatabase", "CleanDocuments");
        dialog.getDialog().findViewById(R.id.button_ok).performClick();
        answerYes();
        // The deletion runs off the main thread, so the count is polled until only the current
        // receipt is left.
        assertTrue("the old document is deleted", FreshInstall.runUntil(() -> receipts(app) == 1, 5000));
        // The clean-up also records IsDatabaseCleared in the config; a read that throws is treated
        // as not yet written, so the wait goes on.
        assertTrue(FreshInstall.runUntil(() -> {
            try {
                return app.database.getConfigValue("SQLite", "IsDatabaseCleared") != null;
            } catch (Exception e) {
                return false;
            }
        }, 3000));
    }

    @Test
    public void cleaningTheLogsDeletesOldLogFiles() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        File old = new File(activity.getApplicationInfo().dataDir, "inventapp_1.log");
        Files.write(old.toPath(), "stary wpis\n".getBytes());
        // The file's modification time is moved 30 days back so it falls before the date the
        // dialog offers; setLastModified returns false if the change did not take.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 30 * FreshInstall.DAY));
        PreferenceFragmentCompat service = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_service_operations_fragment");
        // The dialog tag is "CleaLogs" exactly as the screen registers it; another spelling would
        // find nothing.
        DialogFragment dialog = dateDialog(service, "ServiceOperations/CleaningLogs", "CleaLogs");
        dialog.getDialog().findViewById(R.id.button_ok).performClick();
        answerYes();
        // The file is removed on the clean-up's own thread, so its existence is polled for up to
        // the 5000 limit.
        assertTrue("the old log is deleted", FreshInstall.runUntil(() -> !old.exists(), 5000));
        assertFalse(old.exists());
    }
}
