/*
 * Checks when adding a product asks for its lot and whether the line keeps what was typed. The
 * first two tests insert a lot control profile and a product tied to it into the local database,
 * open an external delivery, and reach the lot dialog through lotAsked; one fills in the lot, the
 * other re-creates the editor and expects the dialog to be gone. The third downloads the profile
 * and product from a back-office server and, with outgoing lot handling on, types the lot into the
 * item dialog of a WZ. Each test checks the result by polling the current document until its line
 * is added.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * With lot handling on, an external delivery's product under a lot control profile asks for its lot, which its line
 * keeps; so does an issue's (WZ) product under a downloaded profile, with outgoing lot handling on. The lot dialog
 * closes when the editor is re-created.
 */
@RunWith(RobolectricTestRunner.class)
public class LotPositionTest {

    @Test
    public void aLotControlledProductGetsItsLotWhenAdded() throws Exception {
        TAppInvent app = DocumentSetup.started();
        // Lot handling is switched on in the preferences before the editor opens, and the config
        // parameter is saved to the database before the editor opens as well.
        InventApp.getPrefs().edit().putBoolean("LotHandling", true).commit();
        app.database.saveConfigParam("Inne", "BlokadaZerowychIlosciICen", "0");
        // the server's profile 7, as the download stores it and the product names it
        DocumentSetup.insert(app, "LotControlProfile", "Name", "Partie", "IsActive", 1, "ExternalId", "7",
                "EnterLotNumber", 2, "EnterExpirationDate", 0, "EnterSalesPrice", 0, "EnterLotDescriptions", 0);
        // The last argument, 7, matches the ExternalId of the profile inserted above, which is
        // what ties the product to the profile.
        DocumentKindsTest.addProduct(app, "Jogurt", "5900000000017", "1.20", 7);
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtDeliveryExternal);

        LotPositionDialog dialog = lotAsked(editor);
        // The lot is typed straight into lotField, and button_positive is looked up in the
        // dialog's own view because this dialog is not driven through an AlertDialog button.
        dialog.lotField.setText("P-2026/12");
        dialog.getDialog().findViewById(R.id.button_positive).performClick();

        // Adding the line comes after the lot dialog is confirmed, so the wait covers that
        // asynchronous step before the line is read.
        assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        ReceiptItem2 line = (ReceiptItem2) app.currentDocument.items.get(0);
        assertEquals("P-2026/12", line.lotNumber);
    }

    @Test
    public void theLotDialogClosesWhenTheEditorIsRecreated() throws Exception {
        TAppInvent app = DocumentSetup.started();
        InventApp.getPrefs().edit().putBoolean("LotHandling", true).commit();
        DocumentSetup.insert(app, "LotControlProfile", "Name", "Partie", "IsActive", 1, "ExternalId", "7",
                "EnterLotNumber", 2, "EnterExpirationDate", 0, "EnterSalesPrice", 0, "EnterLotDescriptions", 0);
        DocumentKindsTest.addProduct(app, "Jogurt", "5900000000017", "1.20", 7);
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtDeliveryExternal);
        lotAsked(editor);
        // recreated returns the new activity instance, and the lookup afterwards goes through its
        // fragment manager, not the old editor's.
        DocumentEditActivity rotated = DialogRecreation.recreated(editor);
        // The condition never holds, so this only runs the looper for half a second to let the
        // re-created fragments settle; the result is ignored.
        FreshInstall.runUntil(() -> false, 500);
        assertNull("the lot dialog, its line gone, is closed", rotated.getSupportFragmentManager().findFragmentByTag("LotPositionDialog"));
    }

    /** Adds four of the lot-controlled product by its code and waits for the lot dialog. */
    private static LotPositionDialog lotAsked(DocumentEditActivity editor) throws Exception {
        // The code is typed with quantity 4, and the lot dialog is expected to follow on its own.
        DocumentKindsTest.addByCode(editor, "5900000000017", "4");
        DialogFragment[] lots = new DialogFragment[1];
        // The wait also requires R.id.lot_number to be found, so the dialog's content is built
        // before callers reach for lotField or its buttons.
        assertTrue("the lot dialog opens", FreshInstall.runUntil(() -> (lots[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("LotPositionDialog")) != null
                && lots[0].getDialog() != null && lots[0].getDialog().isShowing()
                && lots[0].getDialog().findViewById(R.id.lot_number) != null, 10000));
        return (LotPositionDialog) lots[0];
    }

    /**
     * A product under a lot profile of the download that selects lots on issues, with outgoing lot handling on:
     * its item dialog on a WZ asks for the lot, which the line keeps.
     */
    @Test
    public void aDownloadedProductGetsItsLotOnAnIssue() throws Exception {
        // try-with-resources closes the server when the test ends, even after a failed assertion.
        try (BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200)) {
            BackOfficeData.lists(server);
            BackOfficeData.operator(server, "jan");
            // The profile gets Id 3, and the product's ObslugaPartii field below is set to 3 to
            // point at it.
            server.list("ProfilePartii").add(BackOfficeServer.row("Id", 3, "Nazwa", "Partie", "WyborPartiiNaDokRozchodowym", "1",
                    "WpisacNrPartii", "1"));
            Map<String, Object> product = BackOfficeData.product(101, "Jogurt", "5900000000017", "3.00");
            product.put("ObslugaPartii", 3);
            server.list("Towary").add(product);
            TAppInvent app = BackOfficeData.started(server);
            BackOfficeData.loggedInAfterDownload(server);
            // Outgoing lot handling is switched on after the download and login but before the WZ
            // editor opens.
            InventApp.getPrefs().edit().putBoolean("OutgoingLotHandling", true).commit();
            DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);

            editor.postUiMessage("5900000000017");
            DialogFragment[] dialog = new DialogFragment[1];
            assertTrue("the item dialog opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) editor
                    .getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment")) != null
                    && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
            DocumentGrossItemAddDialog items = (DocumentGrossItemAddDialog) dialog[0];
            // On this item dialog the lot is entered in commentEdit, which must be enabled
            // together with the lotEnabled flag.
            assertTrue("the lot is asked", items.lotEnabled && items.commentEdit.isEnabled());
            items.commentEdit.setText("P-7/2026");
            ((AlertDialog) items.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            DialogFragment[] next = new DialogFragment[1];
            // After OK a DialogEditText3 dialog follows; its positive button accepts it as shown
            // before the line can be added.
            assertTrue("the profile's question on issues follows", FreshInstall.runUntil(() -> (next[0] = (DialogFragment) editor
                    .getSupportFragmentManager().findFragmentByTag("DialogEditText3")) != null
                    && next[0].getDialog() != null && next[0].getDialog().isShowing(), 10000));
            next[0].getDialog().findViewById(R.id.btnPositive).performClick();

            assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
            // The line keeps the text typed into the item dialog as its lot number.
            assertEquals("P-7/2026", ((ReceiptItem2) app.currentDocument.items.get(0)).lotNumber);
        }
    }
}
