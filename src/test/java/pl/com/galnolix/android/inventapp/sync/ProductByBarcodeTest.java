/*
 * A Robolectric test that reads one product from an in-process BackOfficeServer by barcode. The
 * server holds product 1002; the app holds only the unit and group that the product refers to.
 * findProductByCode runs on a worker thread with a DocumentHandle on a settings activity. The test
 * then checks the server's fields on the returned product, that its unit and group resolve to
 * those local rows, and that ReadProduct was called.
 */
package pl.com.galnolix.android.inventapp.sync;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import testserver.BackOfficeServer;
import unnamed.Decimal;
import unnamed.DocumentHandle;
import unnamed.Product;
import unnamed.WaitDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A product read from the server by its barcode comes with the server's fields. */
@RunWith(RobolectricTestRunner.class)
public class ProductByBarcodeTest {
    /**
     * Closed after the test by stopServer.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void theServersProductIsReadByItsBarcode() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // The server lists "2.00", yet the app's price1 must come out at 2.46, so the read
        // converts the server's figure rather than copying it.
        server.list("Towary").add(BackOfficeData.product(1002, "Woda Górska 1,5l", "5900000000111", "2.00"));
        TAppInvent app = BackOfficeData.started(server);
        // The unit and group the server's product points to, as a download left them.
        long unit = DocumentSetup.insert(app, "UnitName", "Name", "szt", "ExternalId", "31", "Precission", 0);
        long group = DocumentSetup.insert(app, "ProductGroup", "Name", "Napoje", "ExternalId", "8", "IsActive", 1);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The handle needs a live activity, so the settings activity is built first.
        DocumentHandle handle = new DocumentHandle(new WaitDialog(activity), activity);
        AtomicReference<Product> found = new AtomicReference<>();
        // Read on a worker thread and handed back through the AtomicReference.
        Thread thread = new Thread(() -> found.set(app.findProductByCode(handle, "5900000000111")), "read");
        thread.start();
        assertTrue(FreshInstall.runUntil(() -> !thread.isAlive(), 30000));

        Product product = found.get();
        assertEquals("Woda Górska 1,5l", product.name);
        assertEquals("1002", product.externalId);
        assertEquals("5900000000111", product.defaultBarcode);
        assertEquals(0, product.price1.compareTo(new Decimal(new java.math.BigDecimal("2.46"))));
        // The unit and group must resolve to the local rows inserted above, not to the server's
        // ids.
        assertEquals((int) unit, (int) product.unitNameId);
        assertEquals((int) group, (int) product.groupId);
        assertTrue(server.calls.contains("ReadProduct"));
    }
}
