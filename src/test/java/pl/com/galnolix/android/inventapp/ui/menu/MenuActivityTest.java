/*
 * Walks MenuActivity through the screens its start shows in turn: the device profile list, the
 * store list, operator login and the main menu. Operators are written straight into the app's
 * tables with DocumentSetup.insert. Other state comes from preferences passed to
 * MenuScreens.started or, for stores, from a download from a local back-office server. Each test
 * taps through to one screen and checks what it stores in the app object and in the shared
 * preferences.
 */
package pl.com.galnolix.android.inventapp.ui.menu;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_MT65;
import pl.com.galnolix.android.inventapp.ui.main.ProfileListFragment;
import pl.com.galnolix.android.inventapp.ui.operator.LoginPwdFragment;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment;

import testserver.BackOfficeServer;
import unnamed.InventApp;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MenuActivity's screens in the order its onResume opens them: profile, store, operator login, menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Inserts a profile, an operator linked to it through ProfileId and one rights row for that
     * operator, each using the id the previous insert returned; an empty password lets the
     * operator log in from the list without typing one.
     */
    private static void operator(Application app, String login, String password) {
        long profile = DocumentSetup.insert(app, "OperatorProfile", "Name", "Magazynier", "Type", 1);
        long id = DocumentSetup.insert(app, "Operator", "LoginName", login, "FirstName", "Jan", "FamilyName", "Kowalski",
                "Number", 1, "IsActive", 1, "Password", password, "ProfileId", profile);
        // The rights that make the app count as configured.
        DocumentSetup.insert(app, "OperatorConfig", "OperatorId", id, "ParamGroup", "Uprawnienia",
                "ParamName", "MenuSerwisowe", "ParamValue", "1", "Ordinal", 0);
    }

    @Test
    public void firstStartChoosesTheDeviceProfile() throws Exception {
        // No preferences are given, so no profile is chosen yet and the menu opens on the profile
        // list.
        TAppInvent app = MenuScreens.started();
        MenuActivity menu = MenuScreens.menu();
        ProfileListFragment list = MenuScreens.shown(menu, ProfileListFragment.class, 3000);
        // The first row is expected to be the universal profile, and choosing it also writes the
        // barcode-reader preferences checked below.
        MenuScreens.tap(list.recyclerView, 0);
        assertEquals("universal", app.selectedProfile.name);
        SharedPreferences prefs = InventApp.getPrefs();
        assertEquals("universal", prefs.getString("Basic/SelectedProfile", ""));
        assertEquals("Spoof", prefs.getString("BarcodeReader/DeviceType", ""));
        assertTrue(prefs.getBoolean("CameraBarcodeReader/Enabled", false));
    }

    @Test
    public void withoutADefaultStoreTheStoreIsChosen() throws Exception {
        // try-with-resources closes the server when the test ends, whether or not it passes.
        try (BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200)) {
            TAppInvent app = BackOfficeData.downloadedWithoutAStore(server);
            MenuActivity menu = MenuScreens.menu();
            // A profile is chosen first, since the store list comes after the profile list.
            MenuScreens.tap(MenuScreens.shown(menu, ProfileListFragment.class, 5000).recyclerView, 0);
            StoreListFragment list = MenuScreens.shown(menu, StoreListFragment.class, 3000);
            MenuScreens.tap(list.recyclerView, 0);
            assertEquals("Magazyn przy Polnej", app.defaultStore.name);
            // The store id is cast to int to match the stored preference, with -1 returned if the
            // key was never written.
            assertEquals((int) app.defaultStore.storeId, InventApp.getPrefs().getInt("Basic/DefaultWarehouseId", -1));
        }
    }

    private static MenuActivity loggedInFromTheList(TAppInvent app) throws Exception {
        operator(app, "jan", "");
        MenuActivity menu = MenuScreens.menu();
        OperatorListFragment list = MenuScreens.shown(menu, OperatorListFragment.class, 5000);
        MenuScreens.tap(list.recyclerView, 0);
        // Returns only once the main menu fragment is shown, waiting up to 5000 ms.
        MenuScreens.shown(menu, MenuMainSwipeFragment.class, 5000);
        return menu;
    }

    @Test
    public void operatorLogsInFromTheListAndTheMenuShows() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        loggedInFromTheList(app);
        assertEquals("jan", app.currentUser.loginName);
        // Logging in also stores the login as the default operator for the next start.
        assertEquals("jan", InventApp.getPrefs().getString("AppStart/DefaultOperatorLogin", ""));
    }

    @Test
    public void aMenuButtonOpensItsScreen() throws Exception {
        // With the newland_mt65 profile, the price checker is expected to open
        // DocumentEditActivity_MT65.
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "newland_mt65");
        MenuActivity menu = loggedInFromTheList(app);
        FreshInstall.runUntil(() -> menu.findViewById(R.id.card_menu_price_checker) != null, 3000);
        // Each call removes one queued start, so the loop empties the queue and nextStarted below
        // sees only the price checker's.
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // what the start screen asked for before
        }
        // The buttons ignore taps within a second of the last one (of boot time, at first).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The price checker opens the document screen of the chosen device profile.
        menu.findViewById(R.id.card_menu_price_checker).performClick();
        Intent next = FreshInstall.nextStarted(menu, 3000);
        assertEquals(DocumentEditActivity_MT65.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isPriceChecker", false));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        // The login_pwd method puts a login and password form in place of the operator list.
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal", "Basic/LoginMethod", "login_pwd");
        operator(app, "jan", "tajne");
        MenuActivity menu = MenuScreens.menu();
        LoginPwdFragment login = MenuScreens.shown(menu, LoginPwdFragment.class, 5000);
        ((EditText) login.getView().findViewById(R.id.login_edit)).setText("jan");
        ((EditText) login.getView().findViewById(R.id.pwd_edit)).setText("zle");
        login.getView().findViewById(R.id.login_button).performClick();
        // A condition that never holds spends all 2000 ms, giving the login attempt time to
        // finish.
        FreshInstall.runUntil(() -> false, 2000);
        assertNull(app.currentUser);
        // The form is still the one shown after the refusal.
        MenuScreens.shown(menu, LoginPwdFragment.class, 100);
        android.app.Dialog refusal = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the refusal is shown", refusal != null && refusal.isShowing());
        android.widget.TextView message = refusal.findViewById(android.R.id.message);
        // The whole message is compared, so the dialog must show exactly the login failure text.
        assertEquals(menu.getString(R.string.error_login_failure), String.valueOf(message.getText()));
    }
}
