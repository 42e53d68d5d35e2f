/*
 * Robolectric tests of the data exchange section, reached through the key
 * app_settings_pcmarket_sync_preference_fragment. The shared hostTabs step opens the host tabs and
 * types a host and port on the first page. Each caller then presses a different button:
 * btn_quantity stores, btn_cancel starts a connection test, and btn_finish leaves the stored host
 * as it was. Other tests drive the plain edit-text dialogs, which they take from ShadowDialog, and
 * the label server's DoubleEditTextFragment. They also check that a new ServerConfig reads the
 * stored account and password. Tests that need imported data or a reachable server start a
 * BackOfficeServer first.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.settings.preference.DoubleEditTextFragment;
import pl.com.galnolix.android.inventapp.settings.preference.DualEditTextFragment;
import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;
import testserver.BackOfficeServer;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The data exchange screen: the server's host and port are stored together, the timer as typed, the account and the
 * password (typed hidden) as the login reads them; cancel keeps the old host; the label server's host and port are
 * stored together by OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeSettingsTest {

    /**
     * Opens the host tabs and fills the two inputs of the main server page without confirming. The
     * caller picks the button, so the same setup serves storing, testing and cancelling. Fails the
     * test if the tabs or the DualEditTextFragment page are not found.
     */
    private static TabsFragment hostTabs(SettingsActivity activity, PreferenceFragmentCompat sync, String host, String port) throws Exception {
        SettingsScreens.click(sync, "DataExchange/Host");
        TabsFragment tabs = (TabsFragment) activity.getSupportFragmentManager().findFragmentByTag("TabsFragment");
        assertNotNull("the host tabs open", tabs);
        // The decor view is laid out before the lookup of the page fragment tagged f0, which the
        // next assert needs to find.
        SettingsScreens.layOut(tabs.getDialog().getWindow().getDecorView());
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f0");
        assertTrue("the main server page is shown", page instanceof DualEditTextFragment);
        ((DualEditTextFragment) page).firstInput.setText(host);
        ((DualEditTextFragment) page).secondInput.setText(port);
        return tabs;
    }

    @Test
    public void hostPortAndTimerAreStored() throws Exception {
        // The timer is offered once data were imported (not in the demo).
        try (BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200)) {
            // The server is only needed for the download, so it is closed before the settings
            // activity is built on the downloaded state.
            BackOfficeData.downloadedWithoutAStore(server);
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat sync = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_pcmarket_sync_preference_fragment");
        TabsFragment tabs = hostTabs(activity, sync, "127.0.0.1", "8123");
        tabs.getDialog().findViewById(R.id.btn_quantity).performClick();
        SettingsScreens.idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("127.0.0.1:8123", prefs.getString("DataExchange/Host", null));
        assertTrue(prefs.getBoolean("DataExchange/Host/Enable", false));

        // The timer stored before the loop is the value the empty entry must leave in place. The
        // loop tries the empty text first, then 15, each time through a freshly opened dialog.
        String before = prefs.getString("DataExchange/SyncTimer", null);
        for (String typed : new String[] {"", "15"}) {
            SettingsScreens.click(sync, "DataExchange/SyncTimer");
            // The edit-text dialog is not found by tag; it is the latest dialog Robolectric
            // tracked, so it is read right after the click that opened it.
            AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) editor.findViewById(android.R.id.edit)).setText(typed);
            editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            SettingsScreens.idle();
            // a cleared timer is refused: the stored one stays
            assertEquals(typed.isEmpty() ? before : typed, prefs.getString("DataExchange/SyncTimer", null));
        }
    }

    @Test
    public void aConnectionTestThatReachesTheServerIsReportedAsInformation() throws Exception {
        try (BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200)) {
            SettingsActivity activity = SettingsScreens.open();
            // The server's own account and password are committed straight into the app prefs,
            // with SSLActive false, so the connection test logs in with credentials the server
            // accepts.
            InventApp.getPrefs().edit().putString("Basic/AccountName", server.accountName)
                    .putString("DataExchange/Password", server.password).putBoolean("DataExchange/SSLActive", false).commit();
            PreferenceFragmentCompat sync = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_pcmarket_sync_preference_fragment");
            String[] address = server.address().split(":");
            TabsFragment tabs = hostTabs(activity, sync, address[0], address[1]);
            // Here btn_cancel starts the connection test rather than storing, and the test's
            // result appears later as a dialog.
            tabs.getDialog().findViewById(R.id.btn_cancel).performClick();

            String connected = activity.getString(R.string.info_connection_established);
            // Waits up to the 20000 limit of runUntil for the connection-established text. The
            // next two asserts check that it came in an information dialog and that no error
            // dialog is shown.
            assertTrue("the test reports the connection", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(connected), 20000));
            assertTrue(SettingsScreens.dialogShows(activity.getString(R.string.dialog_title_information)));
            assertFalse(SettingsScreens.dialogShows(activity.getString(R.string.dialog_title_error)));
        }
    }

    @Test
    public void cancelKeepsTheHost() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // before may be null when no host was ever stored; the final assert compares against it
        // either way.
        String before = prefs.getString("DataExchange/Host", null);
        PreferenceFragmentCompat sync = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_pcmarket_sync_preference_fragment");
        TabsFragment tabs = hostTabs(activity, sync, "10.1.1.1", "9000");
        tabs.getDialog().findViewById(R.id.btn_finish).performClick();
        SettingsScreens.idle();
        assertEquals(before, prefs.getString("DataExchange/Host", null));
    }

    @Test
    public void theLabelServersHostAndPortAreStoredByOkAndKeptByCancel() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        PreferenceFragmentCompat sync = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_pcmarket_sync_preference_fragment");
        for (boolean ok : new boolean[]{false, true}) {
            SettingsScreens.click(sync, "KKDataExchange/Host");
            // The label server host uses its own dialog, found under the tag
            // DoubleEditTextPreference, not the TabsFragment used for the main server.
            DoubleEditTextFragment host = (DoubleEditTextFragment) activity.getSupportFragmentManager().findFragmentByTag("DoubleEditTextPreference");
            assertNotNull("the host and port are asked", host);
            host.leftEditText.setText("127.0.0.1");
            host.rightEditText.setText("9999");
            (ok ? host.positiveButton : host.negativeButton).performClick();
            SettingsScreens.idle();
            assertEquals(ok ? "127.0.0.1:9999" : null, prefs.getString("KKDataExchange/Host", null));
        }
    }

    @Test
    public void accountAndPasswordAreStoredForTheLogin() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat sync = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_pcmarket_sync_preference_fragment");
        SettingsScreens.click(sync, "Basic/AccountName");
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(android.R.id.edit)).setText("sklep1");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();

        SettingsScreens.click(sync, "DataExchange/Password");
        editor = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = editor.findViewById(android.R.id.edit);
        // The password field must combine the text class with the password variation, so the typed
        // characters are hidden.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        password.setText("tajne");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();

        // The ServerConfig is built only after both values were confirmed, and it must pick up the
        // account and password just stored.
        unnamed.ServerConfig config = new unnamed.ServerConfig();
        assertEquals("sklep1", config.accountName);
        assertEquals("tajne", config.password);
    }
}
