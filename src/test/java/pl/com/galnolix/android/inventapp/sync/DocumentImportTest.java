/*
 * A Robolectric test that reads a server document into the app. The server holds WZ document 300
 * with one line of 4 of TowId 1001, for warehouse 77 and operator 5. The app gets a local
 * operator, store and product carrying those server ids as external ids. fetchDocuments then runs
 * on a worker thread with a filter naming DokId 300. The result must be one app document whose
 * external id, type, line name and quantity come from that server document.
 */
package pl.com.galnolix.android.inventapp.sync;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import testserver.BackOfficeServer;
import unnamed.Decimal;
import unnamed.Document;
import unnamed.DocumentFilter;
import unnamed.DocumentType;
import unnamed.Product;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A document to complete that the server holds is read (odczytajDokumenty) into a document of the app with its lines. */
@RunWith(RobolectricTestRunner.class)
public class DocumentImportTest {
    /**
     * Closed by stopServer after the test.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void theServersDocumentToCompleteIsReadWithItsLines() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // Position and header fields are keyed in upper case; the text tables are empty lists, so
        // the document carries no text.
        server.list("Dokumenty").add(BackOfficeServer.row("DokId", 300, "TypDokumentu", DocumentType.dtWZ.code,
                "NrDok", "WZ 7/2026", "CzasDokumentu", new Date(), "KontrId", -1, "TekstDok", new ArrayList<>(), "TekstPoz", new ArrayList<>(),
                "PozDok", new ArrayList<Object>(java.util.Collections.singletonList(BackOfficeServer.row("TOWID", 1001,
                        "KOLEJNOSC", 1, "ILOSCPLUS", new java.math.BigDecimal("4"), "CENAPORAB", new java.math.BigDecimal("4.99"),
                        "CENAPRZEDRAB", new java.math.BigDecimal("4.99"), "UUID", "poz-1"))),
                "Dok", BackOfficeServer.row("MAGID", 77, "UZID", 5, "AKTYWNY", 1)));
        // Started before the local rows are inserted, because the inserts need the app's database.
        TAppInvent app = BackOfficeData.started(server);
        // The operator, warehouse and product the document names, known here by their server ids.
        long profile = DocumentSetup.insert(app, "OperatorProfile", "Name", "Magazynier", "Type", 0);
        DocumentSetup.insert(app, "Operator", "ProfileId", profile, "LoginName", "jan", "FirstName", "Jan",
                "FamilyName", "Test", "IsActive", 1, "Number", 1, "Password", "", "ExternalId", "5");
        DocumentSetup.insert(app, "Store", "Name", "Magazyn", "ExternalId", "77", "Number", 1);
        Product product = CatalogData.addProduct(app, "Sok z Mazur", "5907777777777", "4.99");
        // Maps TOWID 1001 to this local product, which is why the imported line takes the local
        // name "Sok z Mazur".
        app.database.setProductExternalId(product.productId, "1001");

        // Built with the held document's DokId 300 in its id array.
        DocumentFilter filter = new DocumentFilter(false, 0, null, null, null, true, null, true, -1, -1, -1,
                new int[] {300}, -1, -1, false);
        AtomicReference<ArrayList<Document>> read = new AtomicReference<>();
        // Read on a worker thread and handed back through the AtomicReference once the thread
        // ends.
        Thread thread = new Thread(() -> read.set(app.fetchDocuments(filter, true, true, 2)), "import");
        thread.start();
        assertTrue(FreshInstall.runUntil(() -> !thread.isAlive(), 30000));

        assertEquals(1, read.get().size());
        Document document = read.get().get(0);
        // The server's DokId is kept as the document's external id.
        assertEquals(300, document.externalId);
        assertEquals(DocumentType.dtWZ, document.documentType);
        assertEquals(1, document.getItems().size());
        ReceiptItem2 line = (ReceiptItem2) document.getItems().get(0);
        assertEquals("Sok z Mazur", line.settings.name);
        // compareTo is used so that a scale difference from the server's BigDecimal 4 does not
        // fail the check.
        assertEquals(0, line.quantity.compareTo(new Decimal(4)));
        assertTrue(server.calls.contains("odczytajDokumenty"));
    }
}
