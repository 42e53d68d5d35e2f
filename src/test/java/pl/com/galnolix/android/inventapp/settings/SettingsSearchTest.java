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
import static org.robolectric.Shadows.shadowOf;

/** The search of a settings screen: a query keeps the settings whose title holds it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchTest {

    @Test
    public void aQueryKeepsTheMatchingSetting() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) SettingsScreens.section(activity, "Headers/General");
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull("the screen has a menu", menu);
        MenuItem search = menu.findItem(R.id.settings_search);
        assertNotNull("the menu offers the search", search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(activity.getString(R.string.appstart_max_quantity), false);
        SettingsScreens.idle();
        assertNotNull(general.findPreference("Basic/DocumentMaxQuantity"));
        assertNull(general.findPreference("Basic/Language"));
    }
}
