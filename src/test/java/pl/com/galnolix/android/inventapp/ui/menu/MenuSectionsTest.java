/*
 * Checks the main menu once an operator has logged in. The tests cover moving through its sections
 * to a new document, the completion card that appears against a back-office server, the long press
 * on the info button, the exit, and the automatic profile choice on a device reporting PAX as its
 * manufacturer. loggedIn is shared with the custom menu tests and leaves the menu ready for taps.
 * section reads which MainScreenSection the menu's main layout shows, so waits can poll for a
 * section change.
 */
package pl.com.galnolix.android.inventapp.ui.menu;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.AboutAppInventActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentStartActivity;
import pl.com.galnolix.android.inventapp.ui.main.ProfileListFragment;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;

import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.MainScreenSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main menu after login: its sections, the completion card on a server that knows completions, the About long
 * press, the exit; a Pax terminal's own profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuSectionsTest {

    /** An operator without password logged in from the list; the main menu is shown and takes taps. */
    public static MenuActivity loggedIn(TAppInvent app) throws Exception {
        // The same three rows as a configured operator: a profile, an operator linked to it, and
        // the rights row keyed by the operator id.
        long profile = DocumentSetup.insert(app, "OperatorProfile", "Name", "Magazynier", "Type", 1);
        long id = DocumentSetup.insert(app, "Operator", "LoginName", "jan", "FirstName", "Jan", "FamilyName", "Kowalski",
                "Number", 1, "IsActive", 1, "Password", "", "ProfileId", profile);
        DocumentSetup.insert(app, "OperatorConfig", "OperatorId", id, "ParamGroup", "Uprawnienia",
                "ParamName", "MenuSerwisowe", "ParamValue", "1", "Ordinal", 0);
        MenuActivity menu = MenuScreens.menu();
        OperatorListFragment list = MenuScreens.shown(menu, OperatorListFragment.class, 5000);
        MenuScreens.tap(list.recyclerView, 0);
        MenuScreens.shown(menu, MenuMainSwipeFragment.class, 5000);
        // The documents card being present is the sign that the menu content has been built.
        FreshInstall.runUntil(() -> menu.findViewById(R.id.card_menu_documents) != null, 3000);
        // Each call takes one queued start, so the loop empties the queue and later nextStarted
        // calls see only starts caused by the test.
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // what the start screen asked for before
        }
        // The buttons ignore taps within a second of the last one (of boot time, at first).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return menu;
    }

    private static MainScreenSection section(MenuActivity menu) {
        androidx.fragment.app.Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.menu_main_layout);
        // Null when the main layout holds another kind of fragment or none.
        return shown instanceof MenuMainFragment ? ((MenuMainFragment) shown).menuCode : null;
    }

    @Test
    public void aSectionsButtonOpensItsDocument() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        MenuActivity menu = loggedIn(app);
        menu.findViewById(R.id.card_menu_documents).performClick();
        MenuMainFragment documents = MenuScreens.shown(menu, MenuMainFragment.class, 2000);
        assertEquals(MainScreenSection.DOCUMENTS, documents.menuCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        documents.requireView().findViewById(R.id.card_documents_suppliers).performClick();
        // The result is not asserted here; the next lines fail if the group section is not shown.
        FreshInstall.runUntil(() -> section(menu) == MainScreenSection.DOCUMENTS_GROUP, 2000);
        MenuMainFragment suppliers = MenuScreens.shown(menu, MenuMainFragment.class, 100);
        assertEquals(MainScreenSection.DOCUMENTS_GROUP, suppliers.menuCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // In the suppliers group the first group button is expected to start an external delivery,
        // while the second, used by the supplier order test, starts an external order.
        suppliers.requireView().findViewById(R.id.card_group_button1).performClick();
        MenuScreens.newDocumentInSection(menu);
        Intent next = FreshInstall.nextStarted(menu, 3000);
        assertNotNull("the document opens", next);
        assertEquals(DocumentStartActivity.class.getName(), next.getComponent().getClassName());
        // With -1 as default, a missing docType fails instead of matching.
        assertEquals(DocumentType.dtDeliveryExternal.code, next.getIntExtra("docType", -1));
    }

    @Test
    public void theCompletionCardOpensTheCompletionSectionWhenTheServerKnowsCompletions() throws Exception {
        BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // try/finally closes the server even when an assertion in between fails.
        try {
            BackOfficeData.lists(server);
            BackOfficeData.operator(server, "jan");
            TAppInvent app = BackOfficeData.started(server);
            MenuActivity menu = BackOfficeData.loggedInAfterDownload(server);
            // The card depends on what the server reports, so it is waited for rather than
            // expected at once.
            assertTrue("the completion card is shown", FreshInstall.runUntil(() -> menu.findViewById(R.id.card_menu_complement) != null, 3000));
            android.view.ViewGroup card = menu.findViewById(R.id.card_menu_complement);
            // The card's first child is expected to be the label carrying the completion text.
            assertEquals(menu.getString(R.string.menu_complement), String.valueOf(((android.widget.TextView) card.getChildAt(0)).getText()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            card.performClick();
            assertTrue("the completion section opens", FreshInstall.runUntil(() -> section(menu) == MainScreenSection.COMPLEMENT, 3000));
        } finally {
            server.close();
        }
    }

    @Test
    public void aLongPressOnTheInfoButtonOpensAbout() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        MenuActivity menu = loggedIn(app);
        // performLongClick returns true only when the long press was handled.
        assertTrue(menu.findViewById(R.id.button_menu_info).performLongClick());
        Intent next = FreshInstall.nextStarted(menu, 2000);
        assertNotNull("About opens", next);
        assertEquals(AboutAppInventActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        MenuActivity menu = loggedIn(app);
        menu.findViewById(R.id.card_menu_exit).performClick();
        // Exit finishes the menu, drops the database and clears the initialized flag.
        assertTrue("the menu closes", FreshInstall.runUntil(menu::isFinishing, 3000));
        assertNull(app.database);
        assertFalse(app.initialized);
    }

    @Test
    public void aPaxTerminalPicksItsOwnProfile() throws Exception {
        // The manufacturer is set before the app starts, so profile detection at start-up sees it.
        ShadowBuild.setManufacturer("PAX");
        TAppInvent app = MenuScreens.started();
        MenuActivity menu = MenuScreens.menu();
        // Gives start-up 500 ms to pick the profile.
        FreshInstall.runUntil(() -> false, 500);
        assertNotNull(app.selectedProfile);
        assertEquals("pax_920_pro", app.selectedProfile.name);
        assertEquals("pax_920_pro", InventApp.getPrefs().getString("Basic/SelectedProfile", ""));
        // Because the profile is picked on its own, the profile list is not shown.
        assertFalse(menu.getSupportFragmentManager().findFragmentById(R.id.menu_main_layout) instanceof ProfileListFragment);
    }
}
