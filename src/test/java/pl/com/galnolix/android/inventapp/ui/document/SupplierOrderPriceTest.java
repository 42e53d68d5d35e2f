/*
 * Drives an external order from the main menu through to the database against a local back-office
 * test server. The server is filled with lists, one product, one customer flagged as a supplier
 * and an operator. The app downloads them and logs in, the start screen lists the supplier, and
 * the editor adds the product by its code. The offered price in the item dialog and the price of
 * the saved line are both checked against the product's 2.40, the second after reloading the saved
 * document from the app's database.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Map;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import testserver.BackOfficeServer;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order to a supplier started from the menu's suppliers group: the item dialog offers the product's purchase
 * price, and a line taken at that price is saved at it.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierOrderPriceTest {
    /**
     * Created inside the test and closed in stopServer, so the server is shut down even when an
     * assertion fails midway.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        // Null when the test failed before the server was built.
        if (server != null) server.close();
    }

    @Test
    public void anOrderLineAtTheOfferedPriceIsSavedAtThatPrice() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        server.list("Towary").add(BackOfficeData.product(1002, "Chleb", "5901234123464", "2.40"));
        Map<String, Object> supplier = BackOfficeData.customer(9, "Piekarnia Gamma", "Opole", "7541234567");
        // The flag makes this customer a supplier, which is what the start screen of a supplier
        // order is expected to list.
        supplier.put("Dostawca", Boolean.TRUE);
        server.list("Kontrahenci").add(supplier);
        BackOfficeData.operator(server, "jan");
        TAppInvent app = BackOfficeData.started(server);
        MenuActivity menu = BackOfficeData.loggedInAfterDownload(server);

        // documents > suppliers > order to a supplier > its new document, for the supplier
        Intent start = MenuScreens.newDocument(menu, R.id.card_documents_suppliers, R.id.card_group_button2);
        assertEquals(DocumentType.dtOrderExternal.code, start.getIntExtra("docType", -1));
        DocumentStartActivity startScreen = Robolectric.buildActivity(DocumentStartActivity.class, start).setup().get();
        RecyclerView suppliers = startScreen.findViewById(R.id.customer_list);
        assertTrue("the supplier is listed", FreshInstall.runUntil(() -> suppliers.getAdapter() != null
                && suppliers.getAdapter().getItemCount() > 0, 10000));
        // Runs the main looper two seconds on, letting scheduled work finish before the first list
        // row is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MenuScreens.tap(suppliers, 0);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class,
                DocumentSetup.nextScreen(startScreen, 10000)).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        // Read once the editor is built; the waits below watch fields of this same object as it
        // gains a line and is saved.
        Document order = app.currentDocument;
        assertEquals(DocumentType.dtOrderExternal, order.documentType);

        DocumentNetItemAddDialog item = DocumentKindsTest.addByCode(editor, "5901234123464", "2");
        // Matches the price given to the product on the server, read from the dialog's gross price
        // field.
        assertEquals("the purchase price is offered", "2.40", item.grossPriceEdit.getText().toString());
        assertTrue("the line is added", FreshInstall.runUntil(() -> order.itemCount() == 1, 10000));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.navigatorFragment.confirmButton.performClick();
        assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> TAppInvent.notifier.dialog != null
                && TAppInvent.notifier.dialog.isShowing(), 10000));
        TAppInvent.notifier.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A positive receipt id with the dirty flag cleared is taken as the sign that the save has
        // finished.
        assertTrue("the order is saved", FreshInstall.runUntil(() -> order.receiptId > 0 && !order.dirty, 10000));
        // Reloaded from the database rather than read off the in-memory document, so the stored
        // line is what gets checked.
        ReceiptItem2 line = (ReceiptItem2) app.database.loadReceiptItems(app.database.loadDocument(order.receiptId)).get(0);
        // compareTo rather than equals, since BigDecimal.equals also compares scale: a stored 2.4
        // passes here but would fail under equals against 2.40.
        assertEquals(0, line.price.value.compareTo(new BigDecimal("2.40")));
    }
}
