package pl.com.galnolix.android.inventapp.settings;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.SettingsScreens;

import static org.junit.Assert.assertTrue;

/** The settings root lists the sections; each row opens its screen in the settings frame and back returns. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRootTest {

    @Test
    public void everySectionOpensFromTheRootAndBackReturns() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        assertTrue(SettingsScreens.shown(activity) instanceof HeadersPreferenceFragment);
        String[][] sections = {{"app_settings_general_preference_fragment", "GeneralPreferenceFragment"}, {"app_settings_barcode_preference_fragment", "BarcodePreferenceFragment"},
                {"Headers/DocumentPrice", "DocumentPricePreferenceFragment"}, {"KKServer", "LabelsPreferenceFragment"},
                {"app_settings_pcmarket_sync_preference_fragment", "PCMarketSyncPreferenceFragment"}, {"sync.type", "PCMarketListsFragment"},
                {"app_settings_service_operations_fragment", "ServiceOperationsFragment"}};
        for (String[] section : sections) {
            PreferenceFragmentCompat screen = (PreferenceFragmentCompat) SettingsScreens.section(activity, section[0]);
            assertTrue(section[0], screen.getClass().getSimpleName().equals(section[1]));
            assertTrue(section[0] + " lists its settings", screen.getPreferenceScreen().getPreferenceCount() > 0);
            activity.getOnBackPressedDispatcher().onBackPressed();
            activity.getSupportFragmentManager().executePendingTransactions();
            assertTrue(SettingsScreens.shown(activity) instanceof HeadersPreferenceFragment);
        }
    }
}
