/*
 * Robolectric tests of the lists section, reached through the key sync.type. The customer type
 * dialog writes to the app database only on OK. The parameters panel shows the default warehouse's
 * name. A store picked from the store list becomes the app's default store, and its id is saved in
 * the prefs. The server field keeps a BackOfficeServer open for the whole store test, and the
 * After method closes it.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment;

import testserver.BackOfficeServer;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The lists screen: the customer types are stored on OK only; the default list parameters are shown. */
@RunWith(RobolectricTestRunner.class)
public class ListsSettingsTest {
    /**
     * Stays null in the tests that start no server, which is why stopServer checks it before
     * closing.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /**
     * Opens the customer type dialog from the lists section and fails the test if the tag
     * ChooseCustomerTypeDialog finds nothing.
     */
    private static DialogFragment customerTypes(SettingsActivity activity, PreferenceFragmentCompat lists) throws Exception {
        SettingsScreens.click(lists, "DataExchange/ChangeCustomerType");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChooseCustomerTypeDialog");
        assertNotNull("the customer types open", dialog);
        return dialog;
    }

    @Test
    public void customerTypesAreStoredOnOkOnly() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        TAppInvent app = (TAppInvent) activity.getApplication();
        PreferenceFragmentCompat lists = (PreferenceFragmentCompat) SettingsScreens.section(activity, "sync.type");
        DialogFragment dialog = customerTypes(activity, lists);
        ((CheckBox) dialog.getDialog().findViewById(R.id.dialog_customer_type_shop)).setChecked(true);
        dialog.getDialog().findViewById(R.id.dialog_splitscreen_common_button_cancel).performClick();
        SettingsScreens.idle();
        // After cancel, Shop is absent (null), not stored as false.
        assertNull(app.database.getPreference("CustomerType", "Shop"));

        dialog = customerTypes(activity, lists);
        ((CheckBox) dialog.getDialog().findViewById(R.id.dialog_customer_type_producer)).setChecked(true);
        dialog.getDialog().findViewById(R.id.dialog_splitscreen_common_button_ok).performClick();
        SettingsScreens.idle();
        // Shop was ticked only in the cancelled dialog, yet OK stores it as false. So the reopened
        // dialog started unticked, and OK wrote every type shown, not just the one changed.
        assertEquals("true", app.database.getPreference("CustomerType", "Producer"));
        assertEquals("false", app.database.getPreference("CustomerType", "Shop"));
    }

    @Test
    public void parametersShowTheDefaultWarehouse() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        TAppInvent app = (TAppInvent) activity.getApplication();
        DocumentSetup.insert(app, "Store", "Name", "Magazyn główny", "Number", 1, "ExternalId", "7");
        // DomyslnyMagazy points at the store through its ExternalId, 7, not through its Number, 1.
        app.database.saveConfigParam("Wykazy", "DomyslnyMagazy", "7");
        PreferenceFragmentCompat lists = (PreferenceFragmentCompat) SettingsScreens.section(activity, "sync.type");
        SettingsScreens.click(lists, "DataExchange/Parameters");
        // Pending transactions run first, so the fragment placed in full_panel_container is there
        // before the lookup.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.full_panel_container);
        assertTrue("the parameters open", shown instanceof ParametersFragment);
        TextView warehouse = ((ParametersFragment) shown).warehouseView;
        // The warehouse name is filled in after the panel opens, so the check polls for up to
        // 3000.
        assertTrue(FreshInstall.runUntil(() -> "Magazyn główny".contentEquals(warehouse.getText()), 3000));
    }

    @Test
    public void aStoreChosenFromTheListsBecomesTheDefault() throws Exception {
        // The store is changed once data were imported (not in the demo).
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // The download leaves the app without a store, so a store must be picked from the list.
        TAppInvent app = BackOfficeData.downloadedWithoutAStore(server);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat lists = (PreferenceFragmentCompat) SettingsScreens.section(activity, "sync.type");
        SettingsScreens.click(lists, "DataExchange/ChangeStore");
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.full_panel_container);
        assertTrue("the store list opens", shown instanceof StoreListFragment);
        // The first row is tapped, and it must be the store with the name checked below.
        MenuScreens.tap(((StoreListFragment) shown).recyclerView, 0);
        assertNotNull(app.defaultStore);
        assertEquals("Magazyn przy Polnej", app.defaultStore.name);
        // The default store's id is cast to int and must equal the saved Basic/DefaultWarehouseId;
        // the -1 default makes a missing key fail.
        assertEquals((int) app.defaultStore.storeId, InventApp.getPrefs().getInt("Basic/DefaultWarehouseId", -1));
    }
}
