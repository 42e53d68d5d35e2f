package pl.com.galnolix.android.inventapp.backup;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import unnamed.RegistrationManager;

import static org.junit.Assert.assertTrue;

/**
 * Backup from the service operations' archive dialog: the database, the settings and the zipped logs
 * go to the backup server (implicit FTPS with the app's client certificate store); a copy of the
 * backup on the device's storage is restored from the same dialog. The SFTP transport and restoring
 * from the server are RemoteRestoreTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void databaseSettingsAndLogsAreBackedUpAndACopyOnTheStorageIsRestored() throws Exception {
        try (BackupServers servers = new BackupServers(true)) {
            SettingsActivity settings = SettingsScreens.open();
            String path = RegistrationManager.serialNumber + "/" + RegistrationManager.appName;
            BackupServers.backUp(settings, path);
            Path copy = servers.ftpRoot.resolve(path);
            for (String name : new String[]{"Inventapp.db", RuntimeEnvironment.getApplication().getPackageName() + "_preferences.xml", "archiveLog.zip"}) {
                assertTrue(name + " is on the server", Files.isRegularFile(copy.resolve(name)));
            }

            // Restore back: the backup copied onto the device's storage is chosen in the archive dialog's
            // "load database"; its files are put in place for the next start (.tmp beside each file).
            File storage = settings.getExternalFilesDirs(null)[0];
            Files.copy(copy.resolve("Inventapp.db"), storage.toPath().resolve("Inventapp.db"));
            SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(settings), "Headers/Archive");
            DialogFragment archive = null;
            for (androidx.fragment.app.Fragment f : settings.getSupportFragmentManager().getFragments())
                if (f instanceof pl.com.galnolix.android.inventapp.settings.dialog.ArchiveDialog) archive = (DialogFragment) f;
            archive.getDialog().findViewById(R.id.archive_menu_load_database).performClick();
            SettingsScreens.idle();
            pl.com.galnolix.android.inventapp.settings.dialog.ChooseDirectoryDialog chooser = (pl.com.galnolix.android.inventapp.settings.dialog.ChooseDirectoryDialog)
                    settings.getSupportFragmentManager().findFragmentByTag("ChooseDirectoryDialog");
            SettingsScreens.layOut(chooser.getDialog().getWindow().getDecorView());
            android.view.View first = chooser.recyclerView.getChildAt(0);
            float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            chooser.recyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            chooser.recyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            String restored = settings.getString(R.string.restoring_data_from_backup_completed);
            assertTrue("the restore ends", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(restored), 30000));
            org.junit.Assert.assertArrayEquals("the backed-up database waits for the next start", Files.readAllBytes(copy.resolve("Inventapp.db")),
                    Files.readAllBytes(new File(settings.getApplicationInfo().dataDir, "databases/Inventapp.tmp").toPath()));
        }
    }
}
