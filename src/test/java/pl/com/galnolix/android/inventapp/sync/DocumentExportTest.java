/*
 * Robolectric tests that drive the app's document export against an in-process BackOfficeServer
 * and then check the server's "Dokumenty" list and its call log. Each test first calls setUp,
 * which loads the server's lists and an operator, starts the app, logs in and returns a store id.
 * serverProduct and savedDocument then give a saved PW document with one line of 3. The send runs
 * on a worker thread through inBackground, which waits with FreshInstall.runUntil until the thread
 * ends and hands back its result. stopServer closes the server after each test.
 */
package pl.com.galnolix.android.inventapp.sync;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import testserver.BackOfficeServer;
import unnamed.Decimal;
import unnamed.Document;
import unnamed.DocumentHandle;
import unnamed.DocumentType;
import unnamed.Product;
import unnamed.ReceiptItem2;
import unnamed.WaitDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A saved document goes to the server, which then holds it; its counted quantities follow; a refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class DocumentExportTest {
    /**
     * Stays null if the BackOfficeServer constructor throws, which is why stopServer checks it.
     */
    private BackOfficeServer server;
    private TAppInvent app;
    /**
     * Built in setUp; it is the host for the WaitDialog and DocumentHandle, so any dialog the send
     * opens has an activity to show on.
     */
    private SettingsActivity activity;

    @After
    public void stopServer() throws Exception {
        // Closing here, after every test, stops one test's server from outliving it, even when the
        // test failed.
        if (server != null) server.close();
    }

    /**
     * The app on a server with its lists and its operator (external id 5), downloaded, the operator logged in from the
     * menu; the store of the documents: the downloaded warehouse 77, or a store of another external id.
     */
    private int setUp(String storeExternalId) throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "jan");
        app = BackOfficeData.started(server);
        BackOfficeData.loggedInAfterDownload(server);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // "77" selects the app's active store, the warehouse the download brought; any other id
        // inserts a new Store row with that ExternalId and returns its row id cast to int. For
        // example, "78" gives a store the server does not know, which the refusal test relies on.
        return "77".equals(storeExternalId) ? app.activeStore.storeId
                : (int) DocumentSetup.insert(app, "Store", "Name", "Magazyn", "ExternalId", storeExternalId, "Number", 1);
    }

    /** A product the server has too (its Towid 1001 as the external id). */
    private Product serverProduct() throws Exception {
        Product product = CatalogData.addProduct(app, "Sok z Mazur", "5907777777777", "4.99");
        // The external id "1001" is what ties the local product to the server's Towid 1001 added
        // on the next line.
        app.database.setProductExternalId(product.productId, "1001");
        server.list("Towary").add(BackOfficeData.product(1001, "Sok z Mazur", "5907777777777", "4.06"));
        // Reloaded from the database, so the returned product carries the external id as it was
        // stored.
        return app.database.loadProductById(product.productId);
    }

    /** A PW document of the store with 3 of the product (line 1), saved. */
    private Document savedDocument(int storeId, Product product) {
        Document document = app.newDocument(DocumentType.dtPW, null);
        document.storeId = storeId;
        ReceiptItem2 item = new ReceiptItem2(document, product, product.defaultBarcode);
        item.quantity = new Decimal(3);
        item.externalId = "1";
        // The item is added before the save, so the saved record holds this one line.
        document.addItem(item, true);
        // The save must report a positive result, because the tests then send the document by its
        // receiptId.
        assertTrue(app.storeDocumentRecord(document, 0, -1, null) > 0);
        return document;
    }

    /** Runs the work off the main thread with a progress handle on the activity; returns its result. */
    private <T> T inBackground(java.util.function.Function<DocumentHandle, T> work) throws Exception {
        // Carries the worker's return value back to the test thread.
        AtomicReference<T> result = new AtomicReference<>();
        DocumentHandle handle = new DocumentHandle(new WaitDialog(activity), activity);
        Thread thread = new Thread(() -> result.set(work.apply(handle)), "export");
        thread.start();
        // The 30 s limit turns a hung send into a failed assertion instead of a stalled test.
        assertTrue(FreshInstall.runUntil(() -> !thread.isAlive(), 30000));
        // Null if the work threw, because the exception ends the thread before set is reached;
        // callers that unbox it then fail.
        return result.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSavedDocumentIsSentAndTheServerHoldsIt() throws Exception {
        int store = setUp("77");
        Document document = savedDocument(store, serverProduct());

        // processDocument returns true when the send succeeded.
        assertTrue(inBackground(handle -> app.processDocument(handle, document.receiptId)));

        assertEquals(1, server.list("Dokumenty").size());
        Map<String, Object> held = server.list("Dokumenty").get(0);
        // The header fields sit two maps deep, under Header and then HeaderData.
        Map<String, Object> header = (Map<String, Object>) ((Map<String, Object>) held.get("Header")).get("HeaderData");
        assertEquals(77, header.get("MagId"));
        // UzId 5 is the external id of the operator that setUp logged in.
        assertEquals(5, header.get("UzId"));
        Map<String, Object> line = (Map<String, Object>) ((Map<String, Object>) ((List<Object>) held.get("Items")).get(0)).get("ItemData");
        assertEquals(1001, line.get("TowId"));
        // compareTo is used instead of equals, so that a scale difference such as 3 against 3.00
        // still counts as equal.
        assertEquals(0, new java.math.BigDecimal("3").compareTo((java.math.BigDecimal) line.get("Ilosc")));
        // The DokId that the server assigned must be written back as the local receipt's external
        // id.
        assertEquals(held.get("DokId"), app.database.loadReceipt2(document.receiptId).externalId);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aProductAddedOnTheDeviceIsSentBeforeItsDocument() throws Exception {
        int store = setUp("77");
        // Added only on the device, with no external id, so the server does not know this product
        // until the app sends it.
        Product product = CatalogData.addProduct(app, "Sok nowy", "5908888888888", "6.15");
        Document document = savedDocument(store, product);

        assertTrue(inBackground(handle -> app.processDocument(handle, document.receiptId)));

        assertTrue(server.calls.contains("SendProduct"));
        // The product must reach the server before zapiszDokument, or the document line would
        // point at a product the server lacks.
        assertTrue(server.calls.indexOf("SendProduct") < server.calls.indexOf("zapiszDokument"));
        Map<String, Object> sent = server.list("Towary").get(0);
        // The Towid the server holds for the sent product must be stored back as the product's
        // external id.
        assertEquals(String.valueOf(sent.get("Towid")), app.database.loadProductById(product.productId).externalId);
        Map<String, Object> line = (Map<String, Object>) ((Map<String, Object>) ((List<Object>) server.list("Dokumenty")
                .get(0).get("Items")).get(0)).get("ItemData");
        // The document line must reference that same server id.
        assertEquals(sent.get("Towid"), line.get("TowId"));
    }

    @Test
    public void theStatusOfTheServersDocumentIsUpdated() throws Exception {
        int store = setUp("77");
        Document document = savedDocument(store, serverProduct());
        document.externalId = 701; // the server's document (DokId) it completes, as an imported one carries it
        // Without this row the status update would have no server document with DokId 701 to
        // change.
        server.list("Dokumenty").add(BackOfficeServer.row("DokId", 701));

        // The sync client's status update (aktualizujDokument with IsComplementStatusUpdate).
        assertEquals(Boolean.TRUE, inBackground(handle -> {
            unnamed.SyncController session = app.openExchangeSession(handle, unnamed.InventApp.logger);
            try {
                return session.updateDocumentStatus(document, 5);
            } catch (Exception e) {
                // Function cannot throw checked exceptions, so the failure is wrapped; the thread
                // then ends with result left null.
                throw new IllegalStateException(e);
            } finally {
                // The finally block disconnects the session whether the update succeeds or throws.
                session.disconnect();
            }
        }));
        // The server stores the status as the option code of 5, not as the number itself.
        assertEquals(unnamed.StringUtil.toOptionCode(5), server.list("Dokumenty").get(0).get("Status"));
    }

    @Test
    public void aDocumentTheServerRefusesIsReportedWithTheServersMessage() throws Exception {
        // Store "78" is unknown to the server, so zapiszDokument refuses the document.
        int store = setUp("78");
        Document document = savedDocument(store, serverProduct());
        AtomicReference<Boolean> sent = new AtomicReference<>();
        DocumentHandle handle = new DocumentHandle(new WaitDialog(activity), activity);
        // A bare thread is used instead of inBackground, because the test has to answer the error
        // dialog while the send is still blocked.
        Thread thread = new Thread(() -> sent.set(app.processDocument(handle, document.receiptId)), "export");
        thread.start();

        // The send waits while the error is shown.
        assertTrue(FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000));
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = String.valueOf(((TextView) shown.findViewById(android.R.id.message)).getText());
        // The message names the call in brackets, followed by the server's own text.
        assertTrue(text, text.contains("[zapiszDokument] Nieznany magazyn: 78"));
        // Confirming the dialog releases the waiting send, which then ends.
        shown.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(FreshInstall.runUntil(() -> !thread.isAlive(), 10000));
        // A refused document makes processDocument return false.
        assertEquals(Boolean.FALSE, sent.get());
        assertTrue(server.list("Dokumenty").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCountedQuantitiesGoToTheServersDocumentOnceAndASecondSendIsRefused() throws Exception {
        int store = setUp("77");
        Document document = savedDocument(store, serverProduct());
        // The server's document that this one completes (its DokId kept as the document's external id).
        server.list("Dokumenty").add(BackOfficeServer.row("DokId", 701));
        // A fresh copy from the database, so the changes below do not touch the object that was
        // saved.
        Document loaded = app.database.loadReceipt2(document.receiptId);
        loaded.externalId = 701;
        // Cleared before reloading, so the stored items replace the in-memory ones instead of
        // being added a second time.
        loaded.items.clear();
        loaded.items.addAll(app.database.loadReceiptItems(loaded));
        ((ReceiptItem2) loaded.getItems().get(0)).realQuantity = new Decimal(new java.math.BigDecimal("2.5"));

        // A counted 2.5 against the line's quantity of 3; the first call returns 1 and writes
        // IlosciRzeczywiste onto server document 701.
        assertEquals(1, (int) inBackground(handle -> app.verifyFlaggedItem(loaded, 0, 5, handle)));
        List<Object> counted = (List<Object>) server.list("Dokumenty").get(0).get("IlosciRzeczywiste");
        assertNotNull(counted);
        // The counted quantity travels as text, so it is "2.5" and not a number.
        assertEquals("2.5", ((Map<String, Object>) counted.get(0)).get("Tekst"));
        // Quantities already there and no overwrite asked: the code's answer for it is 2.
        assertEquals(2, (int) inBackground(handle -> app.verifyFlaggedItem(loaded, 0, 5, handle)));
    }
}
