/*
 * Tests of the view sheet's Realize button. A frozen inventory saved without lines is realized by
 * tapping the first type in the "ChooseRealizeDocumentType" chooser, the child dialog of the
 * sheet. This opens the editor on the same receipt, and the stored receipt comes back as an
 * invoice. Other tests check that currency and payment rows survive the change, that the chooser
 * comes back with the same number of types after a process stop, and that an editable WZ gets no
 * Realize button. chooser taps Realize and waits for that dialog.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.ChooseIconElementDialog;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.PaymentRecord;
import unnamed.PosCurrencyRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The view sheet's "Realize": offered for a document that is not editable and has no lines, it turns the
 * document into the type picked in the chooser and opens it in the editor, which saves it (with the lines added
 * there) under that type.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentRealizeTest {

    @Test
    public void aRealizedDocumentOpensInTheEditorAndIsSavedUnderItsNewType() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        // an inventory (not editable) without lines
        int id = SavedDocuments.save(app, DocumentType.dtFrozenInventory);
        DocumentViewDialog sheet = DocumentViewTest.viewSheet(app, DocumentType.dtFrozenInventory);
        assertEquals(View.VISIBLE, sheet.realizeButton.getVisibility());
        // The browse activity is kept so the next screen it starts can be read from it.
        android.app.Activity browse = sheet.requireActivity();

        // Position 0 of the chooser's list is tapped; the assertions below show that this first
        // offered type is the invoice.
        MenuScreens.tap((RecyclerView) chooser(sheet).getDialog().findViewById(R.id.modal_list_box), 0);

        Intent next = DocumentSetup.nextScreen(browse, 5000);
        assertNotNull("the editor opens", next);
        // The editor works on the realized receipt itself: the current document still has the
        // saved id.
        assertEquals(id, app.currentDocument.receiptId);
        // The editor is built by hand from the started intent, because the headless run does not
        // launch the next activity by itself.
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        // The confirm button is enabled although the realized document has no lines yet.
        assertTrue("the document can be confirmed", editor.navigatorFragment.confirmButton.isEnabled());
        // no send button and no actions button: the navigator shows them only where it gives them an action (not on an invoice)
        for (int hidden : new int[] {R.id.button_delete, R.id.button_right})
            assertEquals(View.GONE, editor.navigatorFragment.requireView().findViewById(hidden).getVisibility());
        DocumentAddItemTest.addByCode(editor, "5901234123457", "2");
        Document open = app.currentDocument;
        assertTrue(FreshInstall.runUntil(() -> open.itemCount() == 1, 10000));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the double-tap guard
        editor.navigatorFragment.confirmButton.performClick();
        assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> TAppInvent.notifier.dialog != null
                && TAppInvent.notifier.dialog.isShowing(), 10000));
        TAppInvent.notifier.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The receiptId is already positive here, so only the cleared dirty flag marks the save as
        // done.
        assertTrue("the document is saved", FreshInstall.runUntil(() -> !open.dirty, 10000));
        Document saved = app.database.loadReceipt2(id);
        // The stored type has changed from frozen inventory to invoice, and the line added in the
        // editor was saved with it.
        assertEquals(DocumentType.dtInvoice, saved.documentType);
        assertEquals(1, app.database.loadReceiptItems(saved).size());
    }

    /** A document whose currency and payment rows name a currency the device does not hold is realized and keeps them. */
    @Test
    public void aDocumentWithACurrencyTheDeviceLacksIsSavedUnderItsNewType() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        // The helper's returned row id becomes the payment row's PaymentFormId below.
        long cash = DocumentSetup.insert(app, "PaymentForm", "Name", "Gotówka", "Type", 0);
        int id = SavedDocuments.save(app, DocumentType.dtFrozenInventory);
        // The posId is read from the saved receipt so that the currency and payment rows attach to
        // the same receipt and POS.
        int posId = app.database.loadReceipt2(id).posId;
        // Currency 5 at rate 4.25, so 10.00 in that currency is 42.50; the payment row repeats the
        // same amounts.
        DocumentSetup.insert(app, "ReceiptCurrency", "ReceiptId", id, "PosId", posId,
                "CurrencyId", 5, "CurrencyRate", "4.25", "Total", "42.50", "TotalInCurrency", "10.00");
        DocumentSetup.insert(app, "ReceiptPayment", "ReceiptId", id, "PosId", posId, "PaymentFormId", cash,
                "CurrencyId", 5, "Value", "42.50", "ValueInCurrency", "10.00", "Change", "0", "ChangeInCurrency", "0", "Description", "");
        DocumentViewDialog sheet = DocumentViewTest.viewSheet(app, DocumentType.dtFrozenInventory);
        android.app.Activity browse = sheet.requireActivity();

        MenuScreens.tap((RecyclerView) chooser(sheet).getDialog().findViewById(R.id.modal_list_box), 0);

        // No save through the navigator happens here. The type and the rows are read back right
        // after the editor opens, so realizing alone has already stored them.
        assertNotNull("the editor opens", DocumentSetup.nextScreen(browse, 5000));
        Document saved = app.database.loadReceipt2(id);
        assertEquals(DocumentType.dtInvoice, saved.documentType);
        assertEquals(1, saved.currencies.size());
        PosCurrencyRecord currency = (PosCurrencyRecord) saved.currencies.get(0);
        // The currency keeps its id 5 in hash and its rate 4.25 in kind.value. compareTo ignores
        // the decimal scale.
        assertEquals(5, currency.currency.hash);
        assertEquals(0, currency.currency.kind.value.compareTo(new java.math.BigDecimal("4.25")));
        assertEquals(1, saved.payments.size());
        assertEquals(5, ((PaymentRecord) saved.payments.get(0)).currency.hash);
    }

    /** Taps Realize on the view sheet: returns the type chooser once it shows. */
    static ChooseIconElementDialog chooser(DocumentViewDialog sheet) throws Exception {
        // The chooser is a child fragment of the sheet, so it is looked up in the sheet's child
        // fragment manager.
        sheet.realizeButton.performClick();
        ChooseIconElementDialog[] chooser = new ChooseIconElementDialog[1];
        assertTrue("the types are offered", FreshInstall.runUntil(() -> (chooser[0] = (ChooseIconElementDialog) sheet
                .getChildFragmentManager().findFragmentByTag("ChooseRealizeDocumentType")) != null
                && chooser[0].getDialog() != null && chooser[0].getDialog().isShowing(), 10000));
        return chooser[0];
    }

    /** The system stops the app's process while the type chooser is open: back on the screen, the chooser offers its types again. */
    @Test
    public void theTypeChooserComesBackAfterTheProcessIsStopped() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        SavedDocuments.save(app, DocumentType.dtFrozenInventory);
        DocumentViewDialog sheet = DocumentViewTest.viewSheet(app, DocumentType.dtFrozenInventory);
        android.app.Activity browse = sheet.requireActivity();
        // The number of offered types is recorded so the restored chooser can be compared against
        // it.
        int offered = ((RecyclerView) chooser(sheet).getDialog().findViewById(R.id.modal_list_box)).getAdapter().getItemCount();

        Bundle restored = DialogRecreation.savedAfterProcessStop(browse);

        // A new browse activity is built from the same intent and the saved state, as the system
        // does after stopping the process. The sheet and the chooser must come back from that
        // state alone.
        DocumentBrowseActivity again = Robolectric.buildActivity(DocumentBrowseActivity.class, browse.getIntent()).setup(restored).get();
        FreshInstall.runUntil(() -> false, 300);
        // The sheet is found by its type among the new activity's fragments, and the chooser under
        // its tag in the sheet's child manager.
        DocumentViewDialog restoredSheet = (DocumentViewDialog) again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null);
        assertNotNull("the view sheet is back", restoredSheet);
        ChooseIconElementDialog restoredChooser = (ChooseIconElementDialog) restoredSheet.getChildFragmentManager()
                .findFragmentByTag("ChooseRealizeDocumentType");
        assertNotNull("the chooser is back", restoredChooser);
        assertEquals(offered, ((RecyclerView) restoredChooser.getDialog().findViewById(R.id.modal_list_box)).getAdapter().getItemCount());
    }

    @Test
    public void anEditableDocumentIsNotOfferedForRealizing() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        SavedDocuments.save(app, DocumentType.dtWZ);
        // A saved WZ can still be edited, so its view sheet hides Realize.
        assertEquals(View.GONE, DocumentViewTest.viewSheet(app, DocumentType.dtWZ).realizeButton.getVisibility());
    }
}
