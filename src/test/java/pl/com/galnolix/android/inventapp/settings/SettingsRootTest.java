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
        String[][] sections = {{"Headers/General", "GeneralPreferenceFragment"}, {"Headers/Barcode", "BarcodePreferenceFragment"},
                {"Headers/DocumentPrice", "DocumentPricePreferenceFragment"}, {"Headers/Labels", "LabelsPreferenceFragment"},
                {"Headers/Sync", "PCMarketSyncPreferenceFragment"}, {"Headers/Lists", "PCMarketListsFragment"},
                {"Headers/ServiceOperations", "ServiceOperationsFragment"}};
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
