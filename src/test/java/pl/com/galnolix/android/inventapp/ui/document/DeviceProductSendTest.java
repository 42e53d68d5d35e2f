package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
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
 * After a download and a login, a saved WZ with a product made on the device, whose code the server knows, is sent
 * from its view sheet: the note and the list of the device's products are closed, and the send ends as any other.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceProductSendTest {
    private BackOfficeServer server;

    @Before
    public void noMessageShown() {
        TAppInvent.notifier.dialog = null;
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void theSendEndsInTheExportedDialogOnceTheDeviceProductsListIsClosed() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "jan");
        server.list("Kontrahenci").add(BackOfficeData.customer(7, "Hurtownia Beta", "Opole", "7540000007"));
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.loggedInAfterDownload(server);
        // saved on the device for a code it did not know; the server has the code since
        Product product = CatalogData.addProduct(app, "Sok nowy", "5908888888888", "6.15");
        server.list("Towary").add(BackOfficeData.product(1002, "Sok z Mazur 1L", "5908888888888", "5.00"));
        Document document = app.newDocument(DocumentType.dtWZ, app.database.findCustomer(app.database.findCustomerIdByExternalId(7)));
        ReceiptItem2 item = new ReceiptItem2(document, product, product.defaultBarcode);
        item.quantity = new Decimal(3);
        document.addItem(item, true);
        assertEquals(1, app.storeDocumentRecord(document, 0, -1, null));
        int id = document.receiptId;

        DocumentListFragment list = DocumentFilterTest.browse(app, DocumentType.dtWZ);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.recyclerView.setVisibility(View.VISIBLE);
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        DocumentViewTest.tap(list.recyclerView, list.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        DocumentViewDialog[] sheet = new DocumentViewDialog[1];
        assertTrue("the view sheet shows the document", FreshInstall.runUntil(() ->
                (sheet[0] = (DocumentViewDialog) list.getParentFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null)) != null
                        && sheet[0].document != null && sheet[0].container.getVisibility() == View.VISIBLE, 10000));
        sheet[0].sendButton.performClick();

        assertTrue("the note tells of the device's products", FreshInstall.runUntil(() -> {
            android.app.Dialog info = TAppInvent.notifier.dialog;
            TextView message = info == null ? null : info.findViewById(android.R.id.message);
            return info != null && info.isShowing() && message != null && app.getString(2131953318).contentEquals(message.getText());
        }, 20000));
        ((AlertDialog) TAppInvent.notifier.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProductListInfoSimpleDialog[] products = new ProductListInfoSimpleDialog[1];
        assertTrue("the device's products are listed", FreshInstall.runUntil(() -> (products[0] = (ProductListInfoSimpleDialog)
                sheet[0].getChildFragmentManager().findFragmentByTag("ProductListInfoSimpleDialog")) != null
                && products[0].getDialog() != null && products[0].getDialog().isShowing(), 10000));
        products[0].getDialog().findViewById(R.id.button_close).performClick();

        assertTrue("the exported document is shown", FreshInstall.runUntil(() -> list.exportedDialog != null
                && list.exportedDialog.getDialog() != null && list.exportedDialog.getDialog().isShowing(), 10000));
        assertTrue("it is no longer active", !app.database.loadReceipt2(id).active);
        assertEquals("the server holds one copy", 1, server.list("Dokumenty").size());
    }
}
