/*
 * Registers licence keys through the app's own registration code against a local licence server
 * and checks that each refusal leaves the copy unregistered. settings() first writes an empty BKS
 * client store under the core's certificate name and password, then points the settings at the
 * given FTP address and that key folder, and opens the settings screen. register runs
 * downloadAndImport and then checkRegistration on a background thread, and waits until the thread
 * ends or one of two error dialogs shows. staysDemo closes the dialogs, then checks that the
 * registered flag is false and that the licence table is empty. The wrong-form test goes through
 * the settings prompt, while the other two call register directly.
 */
package pl.com.galnolix.android.inventapp.licence;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Collections;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.LicenceRows;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import unnamed.DatabaseSchemaHelper;
import unnamed.DocumentHandle;
import unnamed.InventApp;
import unnamed.RegistrationManager;
import unnamed.ServerEndpoints;
import unnamed.Tables;
import unnamed.WaitDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Licence key registration against a licence server that only refuses (an FTP server on this machine
 * holding no key file): a key of the wrong form, a key the server has no file for and a server that
 * can't be reached each give their message, and the copy stays a demo.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceKeyRegistrationTest {
    /**
     * Only the server test starts an FTP server; in the other tests this stays null, which is why
     * stop checks it.
     */
    private FtpServer ftp;

    @After
    public void stop() {
        if (ftp != null) ftp.stop();
    }

    /** The settings of a fresh install, the licence server at the given address and the client certificate store in a key folder. */
    private static SettingsActivity settings(String ftpAddress) throws Exception {
        // A new temporary folder on each call keeps one test's store from being seen by another.
        File keys = Files.createTempDirectory("keys").toFile();
        RegistrationManager core = InventApp.core;
        // The BKS keystore type comes from Bouncy Castle, so the provider has to be added before
        // KeyStore.getInstance("BKS") is called.
        java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        KeyStore store = KeyStore.getInstance("BKS");
        // load(null, ...) creates an empty store, and it is saved with the same password the core
        // uses, so the core can open it.
        store.load(null, core.certPassword.toCharArray());
        try (FileOutputStream out = new FileOutputStream(new File(keys, core.certAssetName))) {
            store.store(out, core.certPassword.toCharArray());
        }
        // commit stores the FTP address and key folder synchronously, before the settings screen
        // opens and reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ServerEndpoints.FTP_ADDRESS, ftpAddress)
                .putString(ServerEndpoints.KEY_FOLDER, keys.getPath()).commit();
        return SettingsScreens.open();
    }

    /** The key's download and import as the registration prompt runs it once the key is read, then the start's check. */
    private static void register(SettingsActivity settings, String key) throws Exception {
        // The handle ties a WaitDialog on the settings activity to the download as its progress
        // display.
        DocumentHandle handle = new DocumentHandle(new WaitDialog(settings), settings);
        // The download and the check run on their own thread because they block on the network,
        // which leaves the test thread free to poll for their dialogs.
        Thread thread = new Thread(() -> {
            InventApp.core.downloadAndImport(key, handle);
            InventApp.core.checkRegistration();
        }, "RegisterApp");
        thread.start();
        String refused = settings.getString(R.string.inv_err_decrypt);
        // This returns as soon as the thread ends or either the connect error or the refusal
        // dialog shows, at most after 60 seconds; it asserts nothing, and callers check the
        // dialogs themselves.
        FreshInstall.runUntil(() -> !thread.isAlive() || SettingsScreens.dialogShows(settings.getString(R.string.inv_err_ftpc))
                || SettingsScreens.dialogShows(refused), 60000);
    }

    /** Not registered, and the licence table holds no rows. */
    private static void staysDemo(SettingsActivity settings) throws Exception {
        LicenceRows.close();
        // The condition is never true, so this simply waits the full 500 ms after the dialogs are
        // closed.
        FreshInstall.runUntil(() -> false, 500);
        assertFalse(RegistrationManager.registered);
        // The database "db" is opened directly at version 5; the finally block closes it even when
        // the count assertion fails.
        SQLiteDatabase db = new DatabaseSchemaHelper(settings, "db", null, 5).getReadableDatabase();
        try {
            assertEquals(0, DatabaseUtils.queryNumEntries(db, Tables.nameOf(1)));
        } finally {
            db.close();
        }
    }

    @Test
    public void keyOfTheWrongFormIsRefused() throws Exception {
        // No server runs in this test; the loopback address only fills the setting.
        SettingsActivity settings = settings("127.0.0.1:1");
        SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(settings), "Headers/SerializeApp");
        // The first dialog is an androidx AlertDialog; its positive button leads on to the key
        // prompt.
        assertTrue(FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the key is asked for", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(settings.getString(2131954345)), 10000));
        // The key prompt is a platform AlertDialog, a different class from the first dialog.
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // find returns the first EditText in the prompt's view tree, which is the key field.
        find(prompt.getWindow().getDecorView()).setText("1234-5678-ABCD");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String wrong = settings.getString(R.string.inv_reg_error_cl);
        assertTrue(wrong, FreshInstall.runUntil(() -> SettingsScreens.dialogShows(wrong), 10000));
        staysDemo(settings);
    }

    @Test
    public void keyTheServerHasNoFileForIsRefused() throws Exception {
        Path root = Files.createTempDirectory("licence-server");
        RegistrationManager core = InventApp.core;
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        // The listener binds to loopback on port 0, so the system picks a free port; that port is
        // read back from the started server further down.
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        // The account uses the core's own login and password, and its home is the empty temporary
        // root, so the server has no key file to give.
        BaseUser account = new BaseUser();
        account.setName(core.loginUser);
        account.setPassword(core.loginSecret);
        account.setHomeDirectory(root.toString());
        account.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(account);
        ftp = factory.createServer();
        ftp.start();
        SettingsActivity settings = settings("127.0.0.1:" + ((DefaultFtpServer) ftp).getListener("default").getPort());

        register(settings, "M330TEST01");
        // Both messages have to show: the failed import and the decrypt refusal.
        String missing = settings.getString(R.string.inv_err_import_xml);
        assertTrue(missing, SettingsScreens.dialogShows(missing));
        assertTrue(SettingsScreens.dialogShows(settings.getString(R.string.inv_err_decrypt)));
        // The server was asked: the attempt is in its error log.
        String log = new String(Files.readAllBytes(root.resolve("error.log")), StandardCharsets.UTF_8);
        // The key appears in double quotes in the log.
        assertTrue(log, log.contains("\"M330TEST01\""));
        staysDemo(settings);
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        int closed;
        // The port is bound and released at once, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        SettingsActivity settings = settings("127.0.0.1:" + closed);
        register(settings, "M330TEST01");
        String noServer = settings.getString(R.string.inv_err_ftpc);
        assertTrue(noServer, SettingsScreens.dialogShows(noServer));
        staysDemo(settings);
    }

    /**
     * Searches depth first and returns the first EditText found, or null when the tree holds none.
     */
    private static EditText find(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
