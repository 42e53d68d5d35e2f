/*
 * Robolectric test that walks the menu to the internal receipt (PW), opens its editor, adds one
 * line by barcode and saves it. It then reads the saved document back and checks its type, line
 * count and quantity. addProduct builds a product in an Ogólna group with the first unit name and
 * first VAT rate the database lists. addByCode drives the purchase-side item dialog. Both helpers
 * are package-visible and static, so other tests can use them.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuSectionsTest;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;
import unnamed.Decimal;
import unnamed.Document;
import unnamed.PosRepository;
import unnamed.Product;
import unnamed.ProductValue;
import unnamed.UnitNameRecord;
import unnamed.DocumentType;
import unnamed.MainScreenSection;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For a kind needing neither customer nor store: the menu's internal receipt (PW) starts its editor and saves. */
@RunWith(RobolectricTestRunner.class)
public class DocumentKindsTest {

    /** A product bought at the purchase price, under the lot control profile given (or none). */
    static Product addProduct(TAppInvent app, String name, String barcode, String purchasePrice, Integer lotProfile) throws Exception {
        PosRepository db = app.database;
        // get(0) takes the first unit name and the first VAT rate the database lists, so the
        // database must already hold one of each.
        Product product = new Product(CatalogData.addGroup(app, "Ogólna").groupId,
                ((UnitNameRecord) db.getUnitNames(false, false).items.get(0)).unitNameId,
                (ProductValue) db.getVatRates(false, false).items.get(0));
        product.name = name;
        product.abbrevName = name;
        product.defaultBarcode = barcode;
        // The sale price is 3.50 for every product made here; only the purchase net price comes
        // from the argument.
        product.price1 = new Decimal(new BigDecimal("3.50"));
        product.purchaseNetPrice = new Decimal(new BigDecimal(purchasePrice));
        // A null lotProfile leaves lotControl null.
        product.lotControl = lotProfile;
        db.saveProduct(product);
        return product;
    }

    /** The code typed into the editor; the purchase-side item dialog takes the quantity and is confirmed. */
    static DocumentNetItemAddDialog addByCode(DocumentEditActivity editor, String code, String quantity) throws Exception {
        // The code is posted to the editor. The item dialog tagged AddProductDialogFragment is
        // then awaited until its dialog is showing, for up to ten seconds.
        editor.postUiMessage(code);
        androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
        assertTrue("the item dialog opens", FreshInstall.runUntil(() -> (dialog[0] = (androidx.fragment.app.DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
        DocumentNetItemAddDialog items = (DocumentNetItemAddDialog) dialog[0];
        // The quantity goes into amountText and the positive button confirms it; the following 500
        // ms let the line be processed.
        items.amountText.setText(quantity);
        ((AlertDialog) items.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FreshInstall.runUntil(() -> false, 500);
        return items;
    }

    @Test
    public void theMenusInternalReceiptStartsItsEditorAndSavesAsThatKind() throws Exception {
        // The app starts with the Basic/SelectedProfile setting at universal, and MenuSectionsTest
        // logs in to the menu.
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        MenuActivity menu = MenuSectionsTest.loggedIn(app);
        addProduct(app, "Mleko 1L", "5901234123457", "2.80", null);
        // The back office lets lines go in without a price (the menu's receipts take none).
        app.database.saveConfigParam("Inne", "BlokadaZerowychIlosciICen", "0");
        menu.findViewById(R.id.card_menu_documents).performClick();
        MenuMainFragment documents = MenuScreens.shown(menu, MenuMainFragment.class, 2000);
        // Two seconds of idle come before each card click, so the menu's click lock has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        documents.requireView().findViewById(R.id.card_documents_products).performClick(); // the stock documents group
        // The group is opened once the fragment in menu_main_layout has DOCUMENTS_GROUP as its
        // menuCode; shown then picks up that fragment.
        FreshInstall.runUntil(() -> ((MenuMainFragment) menu.getSupportFragmentManager()
                .findFragmentById(R.id.menu_main_layout)).menuCode == MainScreenSection.DOCUMENTS_GROUP, 2000);
        MenuMainFragment group = MenuScreens.shown(menu, MenuMainFragment.class, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        group.requireView().findViewById(R.id.card_group_button1).performClick(); // its first button: PW
        MenuScreens.newDocumentInSection(menu);

        // nextScreen waits up to ten seconds for the activity the menu starts and returns its
        // Intent; the editor is then built from that Intent.
        Intent next = DocumentSetup.nextScreen(menu, 10000);
        assertNotNull("the editor opens", next);
        assertEquals(DocumentEditActivity.class.getName(), next.getComponent().getClassName());
        Document open = app.currentDocument;
        assertEquals(DocumentType.dtPW, open.documentType);
        assertNull("no customer for an internal receipt", open.customer);

        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        addByCode(editor, "5901234123457", "3");
        assertTrue(FreshInstall.runUntil(() -> open.itemCount() == 1, 10000));
        // The system clock is moved on two seconds before the confirm click, as before the other
        // guarded clicks.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        editor.navigatorFragment.confirmButton.performClick();
        // The confirm click asks through the dialog held by TAppInvent.notifier; its positive
        // button answers yes.
        assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> {
            Dialog question = TAppInvent.notifier.dialog;
            return question instanceof AlertDialog && question.isShowing();
        }, 10000));
        ((AlertDialog) TAppInvent.notifier.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A saved document has a receiptId above zero and dirty cleared.
        assertTrue("the document is saved", FreshInstall.runUntil(() -> open.receiptId > 0 && !open.dirty, 10000));
        Document saved = app.database.loadDocument(open.receiptId);
        // The items are loaded separately into the loaded document before they are counted.
        saved.items = app.database.loadReceiptItems(saved);
        assertEquals(DocumentType.dtPW, saved.documentType);
        assertEquals(1, saved.items.size());
        // BigDecimal compareTo ignores scale, so a stored 3.000 also equals 3.
        assertEquals(0, ((ReceiptItem2) saved.items.get(0)).quantity.value.compareTo(new BigDecimal("3")));
    }
}
