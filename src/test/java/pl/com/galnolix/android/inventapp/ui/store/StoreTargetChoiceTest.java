/*
 * Starts a transfer document from DocumentStartActivity with two stores in the database and picks
 * the second as its target. It then checks that the current document keeps the transfer type, that
 * the associated document has the paired type and the chosen store, and that the editor's header
 * names that store.
 */
package pl.com.galnolix.android.inventapp.ui.store;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentStartActivity;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;

/**
 * A transfer between stores starts with the choice of its target store: the chosen store's document becomes the
 * transfer's associated document, and the editor's header shows it as the target.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTargetChoiceTest {

    @Test
    public void chosenStoreBecomesTheTargetOfTheNewTransfer() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentSetup.insert(app, "Store", "Name", "Magazyn Północ", "Number", 7, "ExternalId", "7");
        // With two stores, picking the second rather than the first shows that the chosen store is
        // used and not simply the first listed.
        DocumentSetup.insert(app, "Store", "Name", "Magazyn Południe", "Number", 8, "ExternalId", "8");
        // The document type goes in as its code in the docType extra.
        Intent start = new Intent(app, DocumentStartActivity.class).putExtra("docType", DocumentType.dtMMW.code)
                .putExtra("priceType", 0).putExtra("priceLevel", -1);
        DocumentEditActivity editor = DocumentSetup.openTransfer(start, "Magazyn Południe");

        assertEquals(DocumentType.dtMMW, app.currentDocument.documentType);
        assertEquals(DocumentType.dtMMP, app.requireAssociatedDocument().documentType);
        assertEquals("Magazyn Południe", app.requireAssociatedDocument().store.name);
        // The header's main value view must show the target store's name, the same one the
        // associated document holds.
        assertEquals("Magazyn Południe", editor.navigatorFragment.mainValueView.getText().toString());
    }
}
