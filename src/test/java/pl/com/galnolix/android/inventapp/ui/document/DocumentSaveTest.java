/*
 * Tests of saving through the editor's navigator. The navigator's confirm button is tapped and the
 * yes button of the save question is pressed. The saved receipt is then read back from the
 * database to check its type, lines, totals and, after a back-office download, its store. One test
 * presses back right after the tap and counts the save questions shown, which must be exactly one.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import testserver.BackOfficeServer;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The navigator's save button saves the document; it reads back with its lines and totals; the back key pressed
 * right after the tap starts no second save; after a download it carries the store chosen in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentSaveTest {

    @Test
    public void aSavedDocumentReadsBackWithItsLinesAndTotal() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        DocumentAddItemTest.addByCode(editor, "5901234123457", "2");
        assertTrue(FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        Document open = app.currentDocument;
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // past the double-tap guard
        editor.navigatorFragment.confirmButton.performClick();
        // The save question is the dialog held in the static notifier's field; the test waits for
        // it to be a showing AlertDialog.
        assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> {
            Dialog question = TAppInvent.notifier.dialog;
            return question instanceof AlertDialog && question.isShowing();
        }, 10000));
        ((AlertDialog) TAppInvent.notifier.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the document is saved", FreshInstall.runUntil(() -> open.receiptId > 0 && !open.dirty, 10000));
        // The lines are read with loadReceiptItems and set on the loaded document before they are
        // checked.
        Document saved = app.database.loadDocument(open.receiptId);
        saved.items = app.database.loadReceiptItems(saved);
        assertEquals(DocumentType.dtWZ, saved.documentType);
        assertEquals(1, saved.items.size());
        ReceiptItem2 line = (ReceiptItem2) saved.items.get(0);
        assertEquals(0, line.quantity.value.compareTo(new BigDecimal("2")));
        // 2 × 3.50 = 7.00, both for the line's gross total and for the document's total, since
        // there is only one line.
        assertEquals(0, line.totalGross.value.compareTo(new BigDecimal("7.00")));
        assertEquals(0, saved.totalBrutto.value.compareTo(new BigDecimal("7.00")));
    }

    @Test
    public void theBackKeyPressedRightAfterTheSaveTapStartsNoSecondSave() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        DocumentAddItemTest.addByCode(editor, "5901234123457", "2");
        assertTrue(FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // past the double-tap guard
        editor.navigatorFragment.confirmButton.performClick();
        editor.getOnBackPressedDispatcher().onBackPressed(); // before the save's windows take the keys
        // The question is matched by its text from the string resource, because it is looked for
        // among all dialogs shown.
        String question = app.getString(R.string.confirm_save_document_changes);
        assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(question), 10000));
        // The extra second gives a second save, if one started, the time to show its own question
        // before the count.
        FreshInstall.runUntil(() -> false, 1000);
        // Every dialog shown and still showing is counted if its view shows the save question; two
        // saves would show two.
        long asking = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && SettingsScreens.shows(d.getWindow().getDecorView(), question)).count();
        assertEquals("one save runs and asks", 1, asking);
    }

    @Test
    public void aDocumentSavedAfterADownloadCarriesTheChosenStore() throws Exception {
        BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        try {
            // The server gets its base lists, one product and an operator named "jan" before the
            // app starts and downloads from it.
            BackOfficeData.lists(server);
            server.list("Towary").add(BackOfficeData.product(1001, "Mleko 1L", "5901234123457", "3.50"));
            BackOfficeData.operator(server, "jan");
            TAppInvent app = BackOfficeData.started(server);
            BackOfficeData.loggedInAfterDownload(server);
            DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
            DocumentAddItemTest.addByCode(editor, "5901234123457", "2");
            assertTrue(FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
            Document open = app.currentDocument;
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // past the double-tap guard
            editor.navigatorFragment.confirmButton.performClick();
            assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> TAppInvent.notifier.dialog != null
                    && TAppInvent.notifier.dialog.isShowing(), 10000));
            TAppInvent.notifier.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue("the document is saved", FreshInstall.runUntil(() -> open.receiptId > 0 && !open.dirty, 10000));
            // The saved document's storeId must be the local id that findStoreIdByExternalId gives
            // for the external id "77".
            assertEquals(app.database.findStoreIdByExternalId("77"), app.database.loadDocument(open.receiptId).storeId);
        } finally {
            // The server is closed in finally, so it stops even when an assertion fails.
            server.close();
        }
    }
}
