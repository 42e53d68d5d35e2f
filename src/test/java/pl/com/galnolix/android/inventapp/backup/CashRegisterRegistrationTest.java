/*
 * Checks that choosing the registration entry in settings on a device whose manufacturer is
 * shadowed as SUNMI ends at a licence-key prompt without any SFTP connection. The test starts a
 * local SFTP server and writes a client key into a temporary folder, then points the app's SFTP
 * address and key folder preferences at them before settings open. The server's session counter
 * shows whether the app connected, and RegistrationManager.registered staying false shows that
 * reaching the prompt did not register the app.
 */
package pl.com.galnolix.android.inventapp.backup;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import unnamed.InventApp;
import unnamed.RegistrationManager;
import unnamed.ServerEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Cash-register registration over SFTP as the code has it: the app (serial id 2, AndroInwent) is one of
 * the two that register by licence key even on a cash-register model, so a Sunmi device is asked for
 * its key, and the SFTP registration server (at start and at the registration) is never contacted.
 */
@RunWith(RobolectricTestRunner.class)
public class CashRegisterRegistrationTest {

    @Test
    public void sunmiDeviceRegistersByLicenceKeyAndNeverAsksTheSftpServer() throws Exception {
        try (TestSftpServer server = new TestSftpServer()) {
            Files.createDirectories(server.root.resolve("seriale"));
            File keys = Files.createTempDirectory("keys").toFile();
            RegistrationManager core = InventApp.core;
            // The key file is named by the core's session token and locked with its client id,
            // following writeClientKey's (folder, assetName, passphrase) order.
            TestSftpServer.writeClientKey(keys, core.sessionToken, core.clientId);
            ShadowBuild.setManufacturer("SUNMI");
            // commit() writes synchronously, so both values are stored before
            // SettingsScreens.open() runs.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(ServerEndpoints.SFTP_ADDRESS, server.address())
                    .putString(ServerEndpoints.KEY_FOLDER, keys.getPath()).commit();
            SettingsActivity settings = SettingsScreens.open();

            SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(settings), "Headers/SerializeApp");
            // getButton returns null until the AlertDialog is shown, so the wait checks both the
            // dialog's type and its positive button, for up to 10 seconds.
            assertTrue("the registration is asked for", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null, 10000));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertTrue("the licence key is asked for", FreshInstall.runUntil(
                    () -> SettingsScreens.dialogShows(settings.getString(2131954345)), 10000));
            // The counter goes up in sessionCreated, so 0 means no client even opened a
            // connection, not merely that none logged in.
            assertEquals("no SFTP session", 0, server.sessions.get());
            assertFalse(RegistrationManager.registered);
        }
    }
}
