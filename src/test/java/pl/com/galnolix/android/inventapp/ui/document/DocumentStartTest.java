/*
 * Checks that a start screen launched for a WZ lists the seeded customer, and that clicking that
 * first row opens the editor. The current document must then carry that type and customer. The
 * test seeds one customer row, starts the activity from an intent, waits for the list to fill,
 * lays the list out and clicks, then reads the next started activity and the app's current
 * document.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A document of a customer type is started by picking its customer, and its editor opens. */
@RunWith(RobolectricTestRunner.class)
public class DocumentStartTest {

    @Test
    public void pickingTheCustomerStartsTheDocumentAndOpensItsEditor() throws Exception {
        TAppInvent app = DocumentSetup.started();
        // Column/value pairs follow the table name; the returned row id is what the current
        // document must carry as its customer id at the end.
        long customerId = DocumentSetup.insert(app, "Customer", "Name", "Odbiorca Testowy", "IsCustomer", 1,
                "IsActive", 1, "ExternalId", "K1");
        Intent intent = new Intent(app, DocumentStartActivity.class)
                .putExtra("docType", DocumentType.dtWZ.code).putExtra("priceType", 0).putExtra("priceLevel", -1);
        DocumentStartActivity activity = Robolectric.buildActivity(DocumentStartActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.customer_list);
        // The list fills asynchronously, so the test polls up to 10000 ms for at least one item
        // before touching it.
        assertTrue("the customers are listed", FreshInstall.runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        // Without measure and layout the RecyclerView binds no holders, so
        // findViewHolderForAdapterPosition(0) would return null; 480 by 800 gives room for the
        // first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits up to 10000 ms for the activity the click starts and returns its intent, or null,
        // which the next assertion catches.
        Intent next = DocumentSetup.nextScreen(activity, 10000);
        assertNotNull("the editor opens", next);
        assertEquals(DocumentEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DocumentType.dtWZ, app.currentDocument.documentType);
        assertEquals(customerId, app.currentDocument.customerId);
    }
}
