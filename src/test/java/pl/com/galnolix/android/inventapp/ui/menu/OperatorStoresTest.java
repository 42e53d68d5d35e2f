/*
 * Checks that an operator tied to two stores must pick a store before the menu shows. The test
 * writes two stores, switches store assignment on, and stores an operator with a profile, a
 * service-menu permission and one assigned-stores row per store. It then taps that operator, picks
 * the second store in the dialog, and checks the session's store and user once the main menu
 * shows.
 */
package pl.com.galnolix.android.inventapp.ui.menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoresDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Operators bound to stores: one with several stores picks the store of the session before the menu shows. */
@RunWith(RobolectricTestRunner.class)
public class OperatorStoresTest {

    @Test
    public void anOperatorWithSeveralStoresPicksOne() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        long first = DocumentSetup.insert(app, "Store", "Name", "Magazyn główny", "Number", 1, "ExternalId", "MG");
        long second = DocumentSetup.insert(app, "Store", "Name", "Sklep", "Number", 2, "ExternalId", "SK");
        // Store assignment is switched on in the device configuration before the operator list is
        // read.
        app.database.saveConfigParam("Wykazy", "PrzydzialUzytkownikowDoMagazynow", "1");
        long profile = DocumentSetup.insert(app, "OperatorProfile", "Name", "Magazynier", "Type", 1);
        long id = DocumentSetup.insert(app, "Operator", "LoginName", "jan", "FirstName", "Jan", "FamilyName", "Kowalski",
                "Number", 1, "IsActive", 1, "Password", "", "ProfileId", profile);
        DocumentSetup.insert(app, "OperatorConfig", "OperatorId", id, "ParamGroup", "Uprawnienia",
                "ParamName", "MenuSerwisowe", "ParamValue", "1", "Ordinal", 0);
        // Each store gets its own row, with the store id written as the parameter name, so both
        // stores end up assigned to the operator.
        for (long store : new long[]{first, second})
            DocumentSetup.insert(app, "OperatorConfig", "OperatorId", id, "ParamGroup", "PrzydzieloneMagazyny",
                    "ParamName", String.valueOf(store), "ParamValue", "1", "Ordinal", 0);
        MenuActivity menu = MenuScreens.menu();
        OperatorListFragment list = MenuScreens.shown(menu, OperatorListFragment.class, 5000);
        MenuScreens.tap(list.recyclerView, 0);
        // A one-element array lets the polling lambda keep the dialog it finds, because a lambda
        // can only capture effectively final locals.
        StoresDialog[] dialog = new StoresDialog[1];
        // The dialog counts as ready only once it is attached under this tag and its list has an
        // adapter. The tag is matched as it stands.
        assertTrue("the operator's stores are offered", FreshInstall.runUntil(() -> (dialog[0] = (StoresDialog) menu
                .getSupportFragmentManager().findFragmentByTag("ChooseDocumentTypeDialog")) != null
                && dialog[0].recyclerView != null && dialog[0].recyclerView.getAdapter() != null, 5000));
        assertEquals(2, dialog[0].recyclerView.getAdapter().getItemCount());
        // Position 1 is the second row. The checks below expect it to hold the second store
        // inserted.
        MenuScreens.tap(dialog[0].recyclerView, 1);
        // Waiting for the main menu makes sure the store choice has been applied before the
        // session state is read.
        MenuScreens.shown(menu, MenuMainSwipeFragment.class, 5000);
        assertNotNull(app.activeStore);
        assertEquals(second, (long) app.activeStore.storeId);
        assertEquals("jan", app.currentUser.loginName);
    }
}
