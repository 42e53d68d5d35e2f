/*
 * Two Robolectric tests reach the customer details dialog by different routes and read its views.
 * The first inserts an active customer row into the local database, opens the customer list, taps
 * the row and finds the dialog among the list fragment's children. The second opens a new WZ and
 * taps the header's info label. There the dialog is a child of the navigator fragment and shows
 * the customer that DocumentSetup gives the document.
 */
package pl.com.galnolix.android.inventapp.ui.customer;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The salesman's customer list: a customer is picked and its details dialog shows its data; the customer a document
 * was started for opens its details from the document's header.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsTest {

    @Test
    public void pickedCustomerShowsItsDetails() throws Exception {
        TAppInvent app = CatalogData.started();
        // Only one customer is inserted, so the list must hold exactly one row.
        DocumentSetup.insert(app, "Customer", "Name", "Hurtownia Beta", "Town", "Kraków", "Nip", "6761234567",
                "IsCustomer", 1, "IsActive", 1, "ExternalId", "K7");
        CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class, new Intent(app, CustomerListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.customer_list);
        // The adapter fills asynchronously, so the test waits for the row before touching it.
        assertTrue("the customers are listed", FreshInstall.runUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        // Robolectric does no layout pass by itself; without measure and layout the view holder
        // lookup below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The dialog is added to the host fragment's child manager, not to the activity's manager,
        // so it is looked up there.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.activity_customer_list_fragment_container);
        // A one-element array lets the lambda store the fragment it found.
        CustomerDetailsDialog[] shown = new CustomerDetailsDialog[1];
        assertTrue("the details open", FreshInstall.runUntil(() -> (shown[0] = (CustomerDetailsDialog) host.getChildFragmentManager()
                .findFragmentByTag("CustomerDetailsDialog")) != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing(), 10000));
        TextView name = shown[0].getDialog().findViewById(R.id.customer_name);
        assertEquals("Hurtownia Beta", name.getText().toString());
        assertEquals("6761234567", ((TextView) shown[0].getDialog().findViewById(R.id.nip)).getText().toString());
    }

    /** A WZ (an issue to the customer, not a transfer between stores) shows its customer in the header. */
    @Test
    public void theCustomerADocumentWasStartedForOpensFromItsHeader() throws Exception {
        TAppInvent app = DocumentSetup.started();
        pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity editor =
                DocumentSetup.openNewDocument(app, unnamed.DocumentType.dtWZ);
        // Lets queued work and the clock run on before the tap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        editor.navigatorFragment.infoLabel.performClick();

        CustomerDetailsDialog[] shown = new CustomerDetailsDialog[1];
        // In the editor, the dialog belongs to the navigator fragment's child manager.
        assertTrue("the details open", FreshInstall.runUntil(() -> (shown[0] = (CustomerDetailsDialog) editor.navigatorFragment
                .getChildFragmentManager().findFragmentByTag("CustomerDetailsDialog")) != null && shown[0].getDialog() != null
                && shown[0].getDialog().isShowing(), 10000));
        assertEquals("Odbiorca", ((TextView) shown[0].getDialog().findViewById(R.id.customer_name)).getText().toString());
    }
}
