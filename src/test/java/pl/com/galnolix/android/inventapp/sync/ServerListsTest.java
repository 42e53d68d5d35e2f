/*
 * Robolectric tests of the download from an in-process BackOfficeServer and of what the app does
 * with it. The first test fills the server with 60 products and 55 customers, checks that each
 * list came in two paged calls and that every row was saved, then finds them in the price checker
 * and the customer list. The others check that a second download updates a customer instead of
 * duplicating it, that a downloaded operator can log in, and that an operator sent with a null
 * store table is still saved. The count helper reads single-value SQL results from the app's
 * database.
 */
package pl.com.galnolix.android.inventapp.sync;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.customer.CustomerListActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import testserver.BackOfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The download from the settings screen brings the server's products and customers in pages, and the screens list them;
 * the server's operators log in from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListsTest {
    /**
     * Closed after each test by stopServer.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void theDownloadBringsProductsAndCustomersInPagesAndTheScreensListThem() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        // Products 1001 to 1060 with barcodes 5900000000001 to 5900000000060; 60 rows split into
        // pages of 50 and 10.
        for (int i = 1; i <= 60; i++) {
            server.list("Towary").add(BackOfficeData.product(1000 + i, "Towar " + i, String.valueOf(5900000000000L + i), "10.00"));
        }
        // Customers 501 to 555; 55 rows make pages of 50 and 5.
        for (int i = 1; i <= 55; i++) {
            server.list("Kontrahenci").add(BackOfficeData.customer(500 + i, "Odbiorca " + i, "Opole", "75400000" + (10 + i)));
        }
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.downloaded(server);

        // Two pages each: the first of 50, the second shorter.
        assertEquals(2, server.calls.stream().filter("ReadProductsByTimePaczka"::equals).count());
        assertEquals(2, server.calls.stream().filter("readCustomersByTimeByTypePaczka"::equals).count());
        // The pattern '10%' matches the external ids 1001 to 1060.
        assertEquals(60, count(app, "SELECT COUNT(*) FROM Product WHERE ExternalId LIKE ?", "10%"));
        // The pattern '5%' matches the external ids 501 to 555.
        assertEquals(55, count(app, "SELECT COUNT(*) FROM Customer WHERE ExternalId LIKE ?", "5%"));

        DocumentEditActivity checker = CatalogData.priceChecker(app);
        assertTrue("the price checker finds the downloaded product",
                CatalogData.search(checker.productListFragment, "Towar 42", 1));
        CustomerListActivity customers = Robolectric.buildActivity(CustomerListActivity.class,
                new Intent(app, CustomerListActivity.class)).setup().get();
        RecyclerView list = customers.findViewById(R.id.customer_list);
        // The list adapter may fill after setup, so the test polls until it holds all 55
        // customers.
        assertTrue("the customers are listed", FreshInstall.runUntil(() -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == 55, 10000));
    }

    @Test
    public void aCustomerDownloadedAgainTakesTheServersChange() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        server.list("Kontrahenci").add(BackOfficeData.customer(501, "Odbiorca", "Opole", "7540000011"));
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.storesOffered(BackOfficeData.downloaded(server));
        assertEquals(1, count(app, "SELECT COUNT(*) FROM Customer WHERE ExternalId = ?", "501"));

        // Replaces the same customer id 501 with a new name, so only the name changes on the
        // server.
        server.list("Kontrahenci").set(0, BackOfficeData.customer(501, "Odbiorca Nowy", "Opole", "7540000011"));
        // Cleared so that only the second download's calls remain in the log.
        server.calls.clear();
        BackOfficeData.storesOffered(BackOfficeData.downloaded(server));

        // Still one row for 501, which means the customer was updated in place and not inserted
        // again.
        assertEquals(1, count(app, "SELECT COUNT(*) FROM Customer WHERE ExternalId = ?", "501"));
        assertEquals(1, count(app, "SELECT COUNT(*) FROM Customer WHERE Name = ?", "Odbiorca Nowy"));
    }

    @Test
    public void theDownloadedOperatorsAreListedForTheLogin() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "jan");
        TAppInvent app = BackOfficeData.started(server);
        // the first operator of the login list is the downloaded one
        BackOfficeData.loggedInAfterDownload(server);
        // The operators must come from the server's ReadOperators call.
        assertTrue(server.calls.contains("ReadOperators"));
        assertEquals("jan", app.currentUser.loginName);
    }

    @Test
    public void anOperatorSentWithoutStoresIsDownloadedToo() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        // the server types its null: a null table goes as "NA_Magazyny"
        server.list("Operatorzy").add(BackOfficeServer.row("Uzid", 6, "Aktywny", 1, "Numer", 2, "Imie", "Ewa",
                "Nazwisko", "Nowak", "Login", "ewa", "Haslo", "", "Magazyny", new BackOfficeServer.Null("A")));
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.storesOffered(BackOfficeData.downloaded(server));
        // The operator must be saved even though its store table is null.
        assertEquals(1, count(app, "SELECT COUNT(*) FROM Operator WHERE LoginName = ?", "ewa"));
    }

    /**
     * COUNT(*) always yields one row, so the result is read from the first column of the first
     * row.
     */
    private static int count(TAppInvent app, String sql, String arg) {
        try (android.database.Cursor cursor = app.database.database.rawQuery(sql, new String[] {arg})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
