/*
 * Chooses the dark theme from the general settings and checks both the stored value and the menu
 * screen after recreation. A back-office test server supplies downloaded data with no store
 * chosen. The menu activity is driven from the profile list to the store list, and the first
 * StoreListFragment instance is kept. After the theme choice a different instance must appear, and
 * tapping its first row must still set the default store.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.ProfileListFragment;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment;

import testserver.BackOfficeServer;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

/** The theme choice is stored, and the store list under the settings comes back working after the recreation. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsTest {
    /**
     * Created in the test and closed after it by stopServer.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void theDarkThemeIsStoredAndTheStoreListComesBack() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // The app gets the server's downloaded data but no default store, so the menu leads to the
        // store list.
        TAppInvent app = BackOfficeData.downloadedWithoutAStore(server);
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        // Tapping the first profile moves the menu on to the store list.
        MenuScreens.tap(MenuScreens.shown(menu.get(), ProfileListFragment.class, 5000).recyclerView, 0);
        // The first store list is kept to tell it from the one shown after the theme change.
        StoreListFragment before = MenuScreens.shown(menu.get(), StoreListFragment.class, 3000);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsScreens.idle();
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) SettingsScreens.section(settings, "app_settings_general_preference_fragment");
        SettingsScreens.click(general, "Basic/Theme");
        // The theme dialog is found by tag in the activity's fragment manager, not the settings
        // fragment's child manager.
        DialogFragment chooser = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ChooseThemeDialogFragment");
        assertNotNull("the theme dialog opens", chooser);
        ((RadioButton) chooser.getDialog().findViewById(R.id.theme_dark)).performClick();
        SettingsScreens.idle();
        // Picking the dark radio button stores 2 under Basic/Theme.
        assertEquals(2, InventApp.getPrefs().getInt("Basic/Theme", 0));

        // The same menu controller is asked again; a theme change recreates it, so a new store
        // list instance is expected.
        StoreListFragment after = MenuScreens.shown(menu.get(), StoreListFragment.class, 3000);
        assertNotSame("the menu was recreated", before, after);
        MenuScreens.tap(after.recyclerView, 0);
        // Tapping the first store of the new list sets the app's default store, proving the
        // recreated list is wired up.
        assertEquals("Magazyn przy Polnej", app.defaultStore.name);
    }
}
