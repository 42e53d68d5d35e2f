package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.ChooseIconElementDialog;
import unnamed.Document;
import unnamed.DocumentType;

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

    /** The browse screen of the type with its first document tapped: its view sheet, loaded. */
    private static DocumentViewDialog viewSheet(TAppInvent app, DocumentType type) throws Exception {
        DocumentListFragment list = DocumentFilterTest.browse(app, type);
        // the list takes no click within a second of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.recyclerView.setVisibility(View.VISIBLE);
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        DocumentViewTest.tap(list.recyclerView, list.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        DocumentViewDialog[] shown = new DocumentViewDialog[1];
        assertTrue("the view sheet shows the document", FreshInstall.runUntil(() ->
                (shown[0] = (DocumentViewDialog) list.getParentFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null)) != null
                        && shown[0].document != null && shown[0].container.getVisibility() == View.VISIBLE, 10000));
        return shown[0];
    }

    /** The app's message window (one per process) starts closed in each test. */
    @Before
    public void noMessageShown() {
        TAppInvent.notifier.dialog = null;
    }

    @Test
    public void aRealizedDocumentOpensInTheEditorAndIsSavedUnderItsNewType() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        // an inventory (not editable) without lines
        int id = SavedDocuments.save(app, DocumentType.dtFrozenInventory);
        DocumentViewDialog sheet = viewSheet(app, DocumentType.dtFrozenInventory);
        assertEquals(View.VISIBLE, sheet.realizeButton.getVisibility());
        android.app.Activity browse = sheet.requireActivity();

        sheet.realizeButton.performClick();
        ChooseIconElementDialog[] chooser = new ChooseIconElementDialog[1];
        assertTrue("the types are offered", FreshInstall.runUntil(() -> (chooser[0] = (ChooseIconElementDialog) sheet
                .getChildFragmentManager().findFragmentByTag("ChooseRealizeDocumentType")) != null
                && chooser[0].getDialog() != null && chooser[0].getDialog().isShowing(), 10000));
        MenuScreens.tap((RecyclerView) chooser[0].getDialog().findViewById(R.id.modal_list_box), 0);

        Intent next = DocumentSetup.nextScreen(browse, 5000);
        assertNotNull("the editor opens", next);
        assertEquals(id, app.currentDocument.receiptId);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        assertTrue("the document can be confirmed", editor.navigatorFragment.confirmButton.isEnabled());
        DocumentAddItemTest.addByCode(editor, "5901234123457", "2");
        Document open = app.currentDocument;
        assertTrue(FreshInstall.runUntil(() -> open.itemCount() == 1, 10000));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the double-tap guard
        editor.navigatorFragment.confirmButton.performClick();
        assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> TAppInvent.notifier.dialog != null
                && TAppInvent.notifier.dialog.isShowing(), 10000));
        TAppInvent.notifier.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the document is saved", FreshInstall.runUntil(() -> !open.dirty, 10000));
        Document saved = app.database.loadReceipt2(id);
        assertEquals(DocumentType.dtInvoice, saved.documentType);
        assertEquals(1, app.database.loadReceiptItems(saved).size());
    }

    @Test
    public void anEditableDocumentIsNotOfferedForRealizing() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        SavedDocuments.save(app, DocumentType.dtWZ);
        assertEquals(View.GONE, viewSheet(app, DocumentType.dtWZ).realizeButton.getVisibility());
    }
}
