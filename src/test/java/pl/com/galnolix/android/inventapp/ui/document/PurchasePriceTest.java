package pl.com.galnolix.android.inventapp.ui.document;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuSectionsTest;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A PW item added with the zero block at its default is accepted, its line at the product's purchase price; its code scanned again opens the line's dialog, whose OK sets the typed quantity. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePriceTest {

    /** A PW started from the menu's stock documents group (with the product of the code), open in its editor. */
    static DocumentEditActivity pwFromTheMenu(TAppInvent app) throws Exception {
        MenuActivity menu = MenuSectionsTest.loggedIn(app);
        DocumentKindsTest.addProduct(app, "Mleko 1L", "5901234123457", "2.80", null);
        // the stock documents group, PW, its section's new document
        Intent next = MenuScreens.newDocument(menu, R.id.card_documents_products, R.id.card_group_button1);
        assertNotNull("the editor opens", next);
        assertEquals(DocumentType.dtPW, app.currentDocument.documentType);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        return editor;
    }

    @Test
    public void aPurchaseItemWithoutATypedPriceTakesTheProductsPurchasePrice() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        DocumentEditActivity editor = pwFromTheMenu(app);
        Document open = app.currentDocument;
        DocumentKindsTest.addByCode(editor, "5901234123457", "3");
        assertTrue("the item is accepted", FreshInstall.runUntil(() -> open.itemCount() == 1, 10000));
        assertEquals(0, ((ReceiptItem2) open.items.get(0)).price.value.compareTo(new BigDecimal("2.80")));
    }

    @Test
    public void theCodeOfALineAlreadyThereOpensTheLineAndOkClosesIt() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        DocumentEditActivity editor = pwFromTheMenu(app);
        Document open = app.currentDocument;
        DocumentKindsTest.addByCode(editor, "5901234123457", "3");
        assertTrue("the item is accepted", FreshInstall.runUntil(() -> open.itemCount() == 1, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the same code again opens the line's dialog, and its OK closes it
        DocumentNetItemAddDialog again = DocumentKindsTest.addByCode(editor, "5901234123457", "5");
        assertTrue("the line's dialog", again instanceof DocumentNetItemEditDialog);
        assertTrue("it closes", FreshInstall.runUntil(() -> again.getDialog() == null || !again.getDialog().isShowing(), 10000));
        // OK sets the line to the typed quantity (the dialog adds it only to a quantity held under the line's key, and
        // a scanned line has none)
        assertTrue("the line takes the typed quantity", FreshInstall.runUntil(() ->
                ((ReceiptItem2) open.items.get(0)).quantity.value.compareTo(new BigDecimal("5")) == 0, 10000));
        assertEquals(1, open.itemCount());
    }
}
