/*
 * Checks that a new document's items appear in the simple product list dialog opened from the
 * document's item page. The app starts on a back-office download with an operator logged in, and
 * two products are added to the catalogue. A new dtWZ document is opened and both products are
 * added as items. The dialog's selected list must then hold exactly those two rows, in the order
 * they were added, with its empty view hidden.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.Product;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document's item page lists the document's products in the simple product list (for their labels). */
@RunWith(RobolectricTestRunner.class)
public class ProductListSimpleTest {
    /**
     * The server is created inside the test, so the teardown closes it only when it was started.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void documentProductsAreListedForLabels() throws Exception {
        // on data imported by a download, its store chosen, the device profile chosen and the operator logged in
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "jan");
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.loggedInAfterDownload(server);
        Product bread = CatalogData.addProduct(app, "Chleb żytni", "5900000000031", "6.20");
        Product milk = CatalogData.addProduct(app, "Mleko 1L", "5900000000055", "3.50");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        // The document and its item page appear only after some work on the looper, so both are
        // polled before items are added.
        assertTrue("the new document is open", FreshInstall.runUntil(() -> app.currentDocument != null
                && editor.itemListFragment != null && editor.itemListFragment.getView() != null, 10000));
        for (Product product : new Product[]{bread, milk}) {
            // Items go straight into the current document, each with its product's default
            // barcode.
            app.currentDocument.addItem(new ReceiptItem2(app.currentDocument, product, product.defaultBarcode, null), false);
        }

        // The clock is moved two seconds ahead so the add button's click is not refused as too
        // soon after an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.itemListFragment.getView().findViewById(R.id.ib_doc_add).performClick();
        ProductListSimpleDialog[] shown = new ProductListSimpleDialog[1];
        // The dialog is a child of the item page fragment, not of the activity, so it is looked up
        // there.
        assertTrue("the list opens", FreshInstall.runUntil(() -> (shown[0] = (ProductListSimpleDialog) editor.itemListFragment
                .getChildFragmentManager().findFragmentByTag("ProductListSimpleDialog")) != null && shown[0].getDialog() != null, 10000));
        RecyclerView rows = shown[0].getDialog().findViewById(R.id.recycler_view_selected);
        // Laying out the selected list at a fixed size creates its row views, which the count
        // below relies on.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals(2, rows.getChildCount());
        // The row view under this numeric id is expected to show the product's name. The rows are
        // expected in the order the items were added.
        assertEquals("Chleb żytni", ((TextView) rows.getChildAt(0).findViewById(2131362856)).getText().toString());
        assertEquals("Mleko 1L", ((TextView) rows.getChildAt(1).findViewById(2131362856)).getText().toString());
        assertEquals(View.GONE, shown[0].getDialog().findViewById(R.id.empty_view_selected).getVisibility());
    }
}
