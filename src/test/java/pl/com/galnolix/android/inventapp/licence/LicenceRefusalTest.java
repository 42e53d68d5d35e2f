package pl.com.galnolix.android.inventapp.licence;

import android.app.Application;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.LicenceRows;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import unnamed.RegistrationManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start's licence check refuses a registered licence past its date and licence rows whose sum fails; a device
 * model stored in the settings does not switch the demo limit off.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceRefusalTest {

    private static MainActivity launch(Application app) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Waits for an error window with the given text and closes it. */
    private static void refused(String text) throws Exception {
        assertTrue(text, FreshInstall.runUntil(() -> SettingsScreens.dialogShows(text), 30000));
        LicenceRows.close();
    }

    /** The start has ended without initialising, and the start panel opens nothing. */
    private static void goesNowhere(MainActivity activity) throws Exception {
        TAppInvent invent = (TAppInvent) activity.getApplication();
        assertTrue(FreshInstall.runUntil(() -> invent.initFinished, 10000));
        assertFalse(invent.initialized);
        activity.progressLayout.performClick();
        assertNull("a refused start opens nothing", FreshInstall.nextStarted(activity, 2000));
    }

    @Test
    public void registeredLicencePastItsDateIsRefused() throws Exception {
        Application app = FreshInstall.installed(System.currentTimeMillis());
        LicenceRows.registered(app, "20240131", LicenceRows.deviceSerial(app));
        MainActivity activity = launch(app);
        String expired = app.getString(R.string.upccy_licencja_wygasla_poinformowano_producenta, "\u0000").split("\u0000")[0];
        refused(expired + "2024-01-31");
        assertTrue("the licence was read as registered", RegistrationManager.registered);
        goesNowhere(activity);
    }

    @Test
    public void licenceRowsSummedForAnotherDeviceAreRefused() throws Exception {
        // Installed 40 days ago: without its licence the copy is an expired demo.
        Application app = FreshInstall.installed(System.currentTimeMillis() - 40 * FreshInstall.DAY);
        LicenceRows.registered(app, "20991231", "serial of another device");
        MainActivity activity = launch(app);
        refused(app.getString(R.string.inv_reg_checksum));
        refused(app.getString(R.string.rejestracja_trybdemo_bieglicznik_wygas));
        assertFalse(RegistrationManager.registered);
        goesNowhere(activity);
    }

    @Test
    public void aDeviceModelStoredInTheSettingsLeavesTheDemoLimitInForce() throws Exception {
        // Installed 60 days ago, with a fiscal register's model in the settings (as a hand-edited backup would put it back).
        Application app = FreshInstall.installed(System.currentTimeMillis() - 60 * FreshInstall.DAY);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Basic/AndroPos_DeviceType", "FiscalRegister2").commit();
        MainActivity activity = launch(app);
        refused(app.getString(R.string.rejestracja_trybdemo_bieglicznik_wygas));
        goesNowhere(activity);
    }
}
