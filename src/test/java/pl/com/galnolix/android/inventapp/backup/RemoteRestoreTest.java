package pl.com.galnolix.android.inventapp.backup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import unnamed.InventApp;
import unnamed.RegistrationManager;
import unnamed.ServerEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Restore from the backup server: a database row is backed up through the archive dialog, removed,
 * and "load database" on a storage that holds no backup offers the server's backups; the chosen one
 * comes back as the database the next start puts in place (FTPS on a common device, SFTP on a Sunmi).
 * The backup client also falls back to plain FTP when the server does not answer in TLS.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRestoreTest {
    private static final String MARKER = "i13-restore-marker";

    private static void putMarker(TAppInvent app) {
        app.database.database.execSQL("INSERT INTO Config (ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate) VALUES (?, ?, ?, ?, ?)",
                new Object[] {"Test", MARKER, 0, "kept", "2026-01-01"});
    }

    /** Backs the marker row up, deletes it, restores from the server and finds it in the database waiting for the next start. */
    private static void backUpAndRestore(SettingsActivity settings, Path remoteFolder) throws Exception {
        TAppInvent app = (TAppInvent) settings.getApplication();
        putMarker(app);
        String path = RegistrationManager.serialNumber + "/" + RegistrationManager.appName;
        BackupServers.backUp(settings, path);
        assertTrue("the database is on the server", Files.isRegularFile(remoteFolder.resolve(path).resolve("Inventapp.db")));
        app.database.database.execSQL("DELETE FROM Config WHERE ParamName = ?", new Object[] {MARKER});

        android.app.AlertDialog choice = BackupServers.restoreFromStorageRoot(settings);
        assertEquals(settings.getString(R.string.restore_choose_backup),
                String.valueOf(org.robolectric.Shadows.shadowOf(choice).getTitle()));
        assertEquals(RegistrationManager.appName.toUpperCase(), choice.getListView().getAdapter().getItem(0).toString().toUpperCase());
        choice.getListView().performItemClick(null, 0, 0);
        String restored = settings.getString(R.string.restoring_data_from_backup_completed);
        assertTrue("the restore ends", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(restored), 30000));
        File tmp = new File(settings.getApplicationInfo().dataDir, "databases/Inventapp.tmp");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(tmp.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT ParamValue FROM Config WHERE ParamName = ?", new String[] {MARKER})) {
            assertTrue("the restored database holds the backed-up row", cursor.moveToFirst());
            assertEquals("kept", cursor.getString(0));
        } finally {
            db.close();
        }
        // Confirming the message restarts the app (its process ends), so the test stops here.
    }

    @Test
    public void backupIsRestoredFromFtpsServer() throws Exception {
        try (BackupServers servers = new BackupServers(true)) {
            SettingsActivity settings = SettingsScreens.open();
            backUpAndRestore(settings, servers.ftpRoot);
        }
    }

    @Test
    public void backupIsRestoredFromSftpServer() throws Exception {
        try (BackupServers servers = new BackupServers(true); TestSftpServer sftp = new TestSftpServer()) {
            Files.createDirectories(sftp.root.resolve("arch"));
            TestSftpServer.writeClientKey(servers.keys, InventApp.archive.cloudLogin, InventApp.archive.cloudSecret);
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(ServerEndpoints.SFTP_ADDRESS, sftp.address()).commit();
            // A Sunmi terminal: its maker, and its serial where the terminal keeps it.
            ShadowBuild.setManufacturer("SUNMI");
            ShadowSystemProperties.override("ro.sunmi.serial", "V2S0001");
            SettingsActivity settings = SettingsScreens.open();
            backUpAndRestore(settings, sftp.root.resolve("arch"));
        }
    }

    @Test
    public void backupFallsBackToPlainFtp() throws Exception {
        try (BackupServers servers = new BackupServers(false)) {
            SettingsActivity settings = SettingsScreens.open();
            String path = RegistrationManager.serialNumber + "/" + RegistrationManager.appName;
            BackupServers.backUp(settings, path);
            assertTrue("the database is on the plain FTP server", Files.isRegularFile(servers.ftpRoot.resolve(path).resolve("Inventapp.db")));
        }
    }
}
