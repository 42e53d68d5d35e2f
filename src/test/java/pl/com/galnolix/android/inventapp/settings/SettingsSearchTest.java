/*
 * Types into the settings search field and checks which preferences remain. On the general screen
 * a query matching one setting's title keeps that setting and drops the others. From the root the
 * same search lists results from inner screens; clicking one opens the screen that holds it. A
 * result two screens deep is reached by passing through the general screen on to the document
 * prices screen.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search of a settings screen: a query keeps the settings whose title holds it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchTest {

    @Test
    public void aQueryKeepsTheMatchingSetting() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_general_preference_fragment");
        // The options menu is read through Robolectric's shadow of the activity, since the test
        // never inflates it itself.
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull("the screen has a menu", menu);
        MenuItem search = menu.findItem(R.id.settings_search);
        assertNotNull("the menu offers the search", search);
        // The action view is expanded before the query is set, which is when the search field
        // becomes active.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(activity.getString(R.string.appstart_max_quantity), false);
        SettingsScreens.idle();
        // The setting whose title holds the query is kept, while the language setting, which does
        // not match, is gone from the screen.
        assertNotNull(general.findPreference("Basic/DocumentMaxQuantity"));
        assertNull(general.findPreference("Basic/Language"));
    }

    @Test
    public void aResultFoundFromTheRootOpensItsScreen() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) SettingsScreens.shown(activity);
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.settings_search);
        assertNotNull("the root offers the search", search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(activity.getString(R.string.appstart_max_quantity), false);
        SettingsScreens.idle();
        // The barcode section row no longer shows in the root once the query filters it.
        assertNull(root.findPreference("app_settings_barcode_preference_fragment"));
        SettingsScreens.click(root, "Basic/DocumentMaxQuantity");
        // Pending transactions are run so the screen the click asked for is shown before the
        // check.
        activity.getSupportFragmentManager().executePendingTransactions();
        SettingsScreens.idle();
        assertTrue("the general screen opens", SettingsScreens.shown(activity) instanceof GeneralPreferenceFragment);
        GeneralPreferenceFragment general = (GeneralPreferenceFragment) SettingsScreens.shown(activity);
        // The language setting is present again, so the general screen opened unfiltered.
        assertNotNull(general.findPreference("Basic/Language"));
        // After the jump the "__target_key" argument must be absent or null, so reopening the
        // screen does not jump again.
        assertNull("the route is used up", general.getArguments() == null ? null : general.getArguments().getString("__target_key"));
    }

    @Test
    public void aResultTwoScreensDeepOpensThroughItsRoute() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) SettingsScreens.shown(activity);
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.settings_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(activity.getString(R.string.config_title_purchase_value_type), false);
        SettingsScreens.idle();
        SettingsScreens.click(root, "Basic/PurchasePriceType");
        // The root opens the general screen, which goes on to the document prices.
        assertTrue("the document prices open", pl.com.galnolix.android.inventapp.FreshInstall.runUntil(() -> {
            activity.getSupportFragmentManager().executePendingTransactions();
            return SettingsScreens.shown(activity) instanceof DocumentPricePreferenceFragment;
        }, 3000));
    }
}
