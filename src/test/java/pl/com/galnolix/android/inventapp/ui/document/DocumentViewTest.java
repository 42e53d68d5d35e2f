package pl.com.galnolix.android.inventapp.ui.document;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.product.ProductListInfoSimpleDialog;
import testserver.BackOfficeServer;
import unnamed.Decimal;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.Product;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A document chosen in the list opens in its view sheet with its details; Send there sends it to the server
 * (a product saved on the device for a code the server knows goes as the server's product, and the send ends once
 * the list of the device's products is closed).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewTest {
    private BackOfficeServer server;

    /** A finger's tap on the row (the list reads taps through its touch listener). */
    static void tap(View list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10;
        float y = row.getTop() + Math.max(1, row.getHeight() / 2);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The browse screen of the type, shown by its filter step, with its first document tapped: its view sheet, loaded. */
    static DocumentViewDialog viewSheet(TAppInvent app, DocumentType type) throws Exception {
        DocumentListFragment list = DocumentFilterTest.browse(app, type);
        // the list takes no click within a second of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the list is shown", View.VISIBLE, list.recyclerView.getVisibility());
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        tap(list.recyclerView, list.recyclerView.findViewHolderForAdapterPosition(0).itemView);

        DocumentViewDialog[] shown = new DocumentViewDialog[1];
        assertTrue("the view sheet shows the document", FreshInstall.runUntil(() ->
                (shown[0] = (DocumentViewDialog) list.getParentFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null)) != null
                        && shown[0].document != null && shown[0].container.getVisibility() == View.VISIBLE, 10000));
        return shown[0];
    }

    @Test
    public void documentChosenInTheListIsShownWithItsDetails() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        int id = SavedDocuments.save(app, DocumentType.dtWZ);
        DocumentViewDialog sheet = viewSheet(app, DocumentType.dtWZ);
        assertEquals(id, sheet.document.receiptId);
        assertEquals(app.database.loadReceipt2(id).operationDate.format("yyyy.MM.dd"), sheet.numberView.getText().toString());
    }

    @Test
    public void aSavedUnsentDocumentWithLinesIsEditedFromTheSheetAndItsChangedLineSaved() throws Exception {
        // after a download (a demo copy offers no editing)
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        server.list("Towary").add(BackOfficeData.product(1001, "Mleko 1L", "5901234123457", "3.50"));
        TAppInvent app = startedWith(server);
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        DocumentTypeButtonsTest.added(editor, "5901234123457", "2");
        int id = DocumentTypeButtonsTest.saved(editor).receiptId;
        DocumentViewDialog sheet = viewSheet(app, DocumentType.dtWZ);
        assertEquals(id, sheet.document.receiptId);
        assertTrue("Edytuj is on", sheet.editButton.isEnabled());
        android.app.Activity browse = sheet.requireActivity();
        sheet.editButton.performClick();

        android.content.Intent next = DocumentSetup.nextScreen(browse, 5000);
        assertEquals(DocumentEditActivity.class.getName(), next.getComponent().getClassName());
        DocumentEditActivity reopened = org.robolectric.Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        DocumentGrossItemEditDialog edit = DocumentLineEditTest.tapFirstLine(reopened);
        edit.quantityEdit.setText("5");
        ((androidx.appcompat.app.AlertDialog) edit.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the line takes the new quantity", FreshInstall.runUntil(() ->
                app.currentDocument.getItems().get(0).quantity.value.compareTo(new BigDecimal("5")) == 0, 10000));
        Document saved = DocumentTypeButtonsTest.saved(reopened);
        assertEquals(id, saved.receiptId);
        assertEquals(1, saved.items.size());
        assertEquals(0, ((ReceiptItem2) saved.items.get(0)).quantity.value.compareTo(new BigDecimal("5")));
    }

    @Test
    public void deleteFromTheSheetTakesTheDocumentOffTheList() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        int id = SavedDocuments.save(app, DocumentType.dtWZ);
        DocumentViewDialog sheet = viewSheet(app, DocumentType.dtWZ);
        DocumentListFragment list = sheet.listFragment;
        sheet.deleteButton.performClick();
        assertTrue("the app asks whether to delete", FreshInstall.runUntil(() -> {
            android.app.Dialog question = TAppInvent.notifier.dialog;
            android.widget.TextView message = question == null ? null : question.findViewById(android.R.id.message);
            return question instanceof androidx.appcompat.app.AlertDialog && question.isShowing() && message != null
                    && app.getString(R.string.confirm_delete_document).contentEquals(message.getText());
        }, 10000));
        ((androidx.appcompat.app.AlertDialog) TAppInvent.notifier.dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue("the document is no longer listed", FreshInstall.runUntil(() -> list.adapter.getItemCount() == 0, 10000));
        assertTrue("it is kept as cancelled", !app.database.loadReceipt2(id).active);
    }

    /** The back-office server with its lists (warehouse 77) and its operator, the app as startedWith leaves it. */
    private TAppInvent startedWithServer() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        return startedWith(server);
    }

    /**
     * The app pointed at the given server, given its lists (warehouse 77) and its operator (external id 5) by a
     * download; the store offered after it chosen, the operator logged in from the menu.
     */
    static TAppInvent startedWith(BackOfficeServer server) throws Exception {
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "tester");
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.loggedInAfterDownload(server);
        return app;
    }

    /** The server holds one document, of warehouse 77, whose line is 3 of the server's product. */
    @SuppressWarnings("unchecked")
    static void heldByTheServer(BackOfficeServer server, int productId) {
        assertEquals("the server holds it", 1, server.list("Dokumenty").size());
        Map<String, Object> header = (Map<String, Object>) ((Map<String, Object>) server.list("Dokumenty").get(0).get("Header")).get("HeaderData");
        assertEquals(77, header.get("MagId"));
        Map<String, Object> line = (Map<String, Object>) ((Map<String, Object>) ((List<Object>) server.list("Dokumenty").get(0)
                .get("Items")).get(0)).get("ItemData");
        assertEquals(productId, line.get("TowId"));
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) line.get("Ilosc")));
    }

    /** A WZ of the active store for the server's customer 7, with 3 of the product, saved. */
    private static int savedWithLine(TAppInvent app, Product product) throws Exception {
        long customer = DocumentSetup.insert(app, "Customer", "Name", "Hurtownia Beta", "IsCustomer", 1, "IsActive", 1, "ExternalId", "7");
        Document document = app.newDocument(DocumentType.dtWZ, app.database.findCustomer((int) customer));
        ReceiptItem2 item = new ReceiptItem2(document, product, product.defaultBarcode);
        item.quantity = new Decimal(3);
        document.addItem(item, true);
        assertEquals(1, app.storeDocumentRecord(document, 0, -1, null));
        return document.receiptId;
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void sendFromTheSheetSendsTheDocumentToTheServerAndTakesItOffTheList() throws Exception {
        TAppInvent app = startedWithServer();
        Product product = CatalogData.addProduct(app, "Sok z Mazur", "5907777777777", "4.99");
        app.database.setProductExternalId(product.productId, "1001");
        int id = savedWithLine(app, product);
        DocumentViewDialog sheet = viewSheet(app, DocumentType.dtWZ);
        DocumentListFragment list = sheet.listFragment;
        // an exported issue does not stay active (only customer orders may)
        sheet.sendButton.performClick();

        assertTrue("the document is no longer listed", FreshInstall.runUntil(() -> list.adapter.getItemCount() == 0, 20000));
        assertTrue("it is kept as exported, inactive", !app.database.loadReceipt2(id).active);
        assertTrue("its QR code is shown on the list", FreshInstall.runUntil(() -> list.exportedDialog != null
                && list.exportedDialog.getDialog() != null && list.exportedDialog.getDialog().isShowing(), 10000));
        heldByTheServer(server, 1001);
    }

    @Test
    public void aProductAddedOnTheDeviceThatTheServerKnowsIsSentAsTheServersProduct() throws Exception {
        TAppInvent app = startedWithServer();
        // saved on the device for a code it did not know (no external id); the server has the code
        Product product = CatalogData.addProduct(app, "Sok nowy", "5908888888888", "6.15");
        server.list("Towary").add(BackOfficeData.product(1002, "Sok z Mazur 1L", "5908888888888", "5.00"));
        int id = savedWithLine(app, product);
        DocumentViewDialog sheet = viewSheet(app, DocumentType.dtWZ);
        sheet.sendButton.performClick();

        assertTrue(server.calls.toString(), FreshInstall.runUntil(() -> server.list("Dokumenty").size() == 1, 20000));
        assertTrue(server.calls.contains("ReadProduct"));
        heldByTheServer(server, 1002);
        // the app tells that the device's product was replaced by the server's; closed, the send ends
        assertTrue("the replacement is told", FreshInstall.runUntil(() -> {
            android.app.Dialog info = TAppInvent.notifier.dialog;
            android.widget.TextView message = info == null ? null : info.findViewById(android.R.id.message);
            return info != null && info.isShowing() && message != null && app.getString(R.string.info_document_items_replaced_from_server).contentEquals(message.getText());
        }, 10000));
        ((androidx.appcompat.app.AlertDialog) TAppInvent.notifier.dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the list of the device's products follows; once it is closed the send ends as any other
        ProductListInfoSimpleDialog[] products = new ProductListInfoSimpleDialog[1];
        assertTrue("the device's products are listed", FreshInstall.runUntil(() -> (products[0] = (ProductListInfoSimpleDialog)
                sheet.getChildFragmentManager().findFragmentByTag("ProductListInfoSimpleDialog")) != null
                && products[0].getDialog() != null && products[0].getDialog().isShowing(), 10000));
        products[0].getDialog().findViewById(R.id.button_close).performClick();
        DocumentListFragment list = sheet.listFragment;
        assertTrue("the exported document is shown", FreshInstall.runUntil(() -> list.exportedDialog != null
                && list.exportedDialog.getDialog() != null && list.exportedDialog.getDialog().isShowing(), 10000));
        assertTrue("it is no longer active", !app.database.loadReceipt2(id).active);
        assertEquals("the server holds one copy", 1, server.list("Dokumenty").size());
    }
}
