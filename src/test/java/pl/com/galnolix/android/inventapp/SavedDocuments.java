package pl.com.galnolix.android.inventapp;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainSwipeFragment;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;

import unnamed.Document;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;

/** An operator logged in as the menu logs one in, and documents saved by the app's own save path. */
public final class SavedDocuments {
    private SavedDocuments() {
    }

    /**
     * An operator with its profile and the service menu right (as a download leaves them) logged in from the menu's
     * operator list (documents are listed with their operator); the main menu it shows.
     */
    public static MenuActivity loggedIn(TAppInvent app) throws Exception {
        long profile = DocumentSetup.insert(app, "OperatorProfile", "Name", "Magazynier", "Type", 0);
        long id = DocumentSetup.insert(app, "Operator", "ProfileId", profile, "LoginName", "tester", "FirstName", "Jan", "FamilyName", "Test",
                "IsActive", 1, "Number", 1, "Password", "");
        DocumentSetup.insert(app, "OperatorConfig", "OperatorId", id, "ParamGroup", "Uprawnienia",
                "ParamName", "MenuSerwisowe", "ParamValue", "1", "Ordinal", 0);
        MenuActivity menu = MenuScreens.menu();
        MenuScreens.tap(MenuScreens.shown(menu, OperatorListFragment.class, 5000).recyclerView, 0);
        MenuScreens.shown(menu, MenuMainSwipeFragment.class, 5000);
        return menu;
    }

    /** A new document of the type saved through TAppInvent.storeDocumentRecord; returns its id. */
    public static int save(TAppInvent app, DocumentType type) {
        Document document = app.newDocument(type, null);
        assertEquals("the document is saved", 1, app.storeDocumentRecord(document, 0, -1, null));
        return document.receiptId;
    }
}
