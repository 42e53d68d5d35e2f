/*
 * One Robolectric test checks that a customer's receivables are fetched from the back-office stub
 * and filtered to that customer. The stub's receivables list holds two invoices with KontrId 7 and
 * 8. The app's preferences are pointed at the stub, and the local customer has ExternalId "7",
 * which links it to the first invoice. The test opens the details dialog from the customer list
 * and taps its content. It then expects the receivables dialog to show one row, with the first
 * invoice's number and amount, and checks that the stub saw the receivables read.
 */
package pl.com.galnolix.android.inventapp.ui.customer;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Date;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import testserver.BackOfficeServer;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tap on a customer's details asks the back-office server for its receivables and lists them. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReceivablesTest {
    /**
     * Created in the test and closed after it; the null check covers a failure before creation.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void customersReceivablesComeFromTheServer() throws Exception {
        // The account name and password match the ones written to the preferences below.
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // KontrId 7 matches the local customer's ExternalId, so this is the row that should be
        // listed.
        server.list("Naleznosci").add(BackOfficeServer.row("DokId", 71, "NrDok", "FV 12/2026", "Data", new Date(), "TerminPlat", 14,
                "DoZaplaty", new BigDecimal("250.40"), "Zaplacono", new BigDecimal("0"), "FormaPlat", 0, "MagId", 1, "KontrId", 7,
                "TypDok", 32, "BlokadaDok", ""));
        // A second customer's invoice; it must not appear in the result.
        server.list("Naleznosci").add(BackOfficeServer.row("DokId", 72, "NrDok", "FV 13/2026", "Data", new Date(), "TerminPlat", 14,
                "DoZaplaty", new BigDecimal("99.00"), "Zaplacono", new BigDecimal("0"), "FormaPlat", 0, "MagId", 1, "KontrId", 8,
                "TypDok", 32, "BlokadaDok", ""));
        TAppInvent app = CatalogData.started();
        // SSL is off for the plain stub, and the timeout is stored as a string. commit() writes
        // synchronously, so the values are in place before the activity starts.
        InventApp.getPrefs().edit().putString("DataExchange/Host", server.address()).putBoolean("DataExchange/SSLActive", false)
                .putString("DataExchange/Password", "tajne").putString("Basic/AccountName", "sklep1")
                .putString("DataExchange/Timeout", "10").commit();
        DocumentSetup.insert(app, "Customer", "Name", "Hurtownia Beta", "Nip", "6761234567", "IsCustomer", 1, "IsActive", 1, "ExternalId", "7");
        CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class, new Intent(app, CustomerListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.customer_list);
        // The list loads asynchronously; the test waits until the single row is there.
        assertTrue("the customer is listed", FreshInstall.runUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        // Without a manual layout pass, the view holder for position 0 would be null under
        // Robolectric.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.activity_customer_list_fragment_container);
        CustomerDetailsDialog[] details = new CustomerDetailsDialog[1];
        assertTrue("the details open", FreshInstall.runUntil(() -> (details[0] = (CustomerDetailsDialog) host.getChildFragmentManager()
                .findFragmentByTag("CustomerDetailsDialog")) != null && details[0].getDialog() != null, 10000));

        // Lets pending work and the clock run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The details view (the dialog's own content) opens the receivables when tapped.
        ((android.view.ViewGroup) details[0].getDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0).performClick();
        CustomerReceivableDialog[] shown = new CustomerReceivableDialog[1];
        // The receivables dialog is added to the details dialog fragment's child manager.
        assertTrue("the receivables open", FreshInstall.runUntil(() -> (shown[0] = (CustomerReceivableDialog) details[0].getChildFragmentManager()
                .findFragmentByTag("CustomerReceivableDialog")) != null && shown[0].getDialog() != null, 15000));
        RecyclerView rows = shown[0].getDialog().findViewById(R.id.receivables_list);
        // Exact measure specs give the list a real size, so its row views are created and
        // getChildAt(0) returns a view.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals("only this customer's document", 1, rows.getAdapter().getItemCount());
        assertEquals("FV 12/2026", ((TextView) rows.getChildAt(0).findViewById(R.id.invoice_row_number)).getText().toString());
        // The comma is swapped for a dot, so the locale's decimal separator does not affect the
        // check.
        assertEquals("250.40", ((TextView) rows.getChildAt(0).findViewById(R.id.invoice_row_amount)).getText().toString().replace(',', '.'));
        // Proves the rows came from the stub, not from local data.
        assertTrue(server.calls.contains("readNaleznosciOdbiorcow"));
    }
}
