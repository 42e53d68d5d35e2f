package pl.com.galnolix.android.inventapp;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.Document;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;

/** An operator logged in as the menu logs one in, and documents saved by the app's own save path. */
public final class SavedDocuments {
    private SavedDocuments() {
    }

    /** Inserts an operator with its profile and makes it the current user (documents are listed with their operator). */
    public static void loggedIn(TAppInvent app) throws Exception {
        long profile = DocumentSetup.insert(app, "OperatorProfile", "Name", "Magazynier", "Type", 0);
        long id = DocumentSetup.insert(app, "Operator", "ProfileId", profile, "LoginName", "tester", "FirstName", "Jan", "FamilyName", "Test",
                "IsActive", 1, "Number", 1, "Password", "");
        app.setCurrentUser(app.database.getOperatorById((int) id));
    }

    /** A new document of the type saved through TAppInvent.storeDocumentRecord; returns its id. */
    public static int save(TAppInvent app, DocumentType type) {
        Document document = app.newDocument(type, null);
        assertEquals("the document is saved", 1, app.storeDocumentRecord(document, 0, -1, null));
        return document.receiptId;
    }
}
