/*
 * Tests the price checker against a local BackOfficeServer holding one product, its stock in one
 * warehouse and its stock in one shop. The setup downloads those lists, logs in, opens the price
 * checker and searches by name so the product is the list's only row. Each test starts from there,
 * and the server is closed after it. cardOpened taps that row and waits for the product card to
 * show the product's name. shown lays out a stock dialog's list and joins its rows into one line
 * of text. The tests cover the list's stock update, both stock dialogs and the shops' dialog
 * across a recreate.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import testserver.BackOfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The price checker after a download and a login: the list's own stock update, and the stock of a product's card
 * per warehouse ("Magazyny") and per shop ("Sklepy") as the server answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductStockTest {
    /**
     * Created anew in each test's setup and closed in stopServer, so no test sees another test's
     * data or calls.
     */
    private BackOfficeServer server;
    /**
     * The price checker opened by the setup; cardOpened and every test work on it.
     */
    private DocumentEditActivity checker;

    /** The server's product 1001 with 12 in warehouse 77 and 4 in a shop, downloaded; the price checker listing it. */
    @Before
    public void priceCheckerAfterADownload() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "jan");
        server.list("Towary").add(BackOfficeData.product(1001, "Woda mineralna", "5900000000024", "1.50"));
        // The stock 12 is the value the warehouse dialog test expects after the warehouse's name.
        server.list("StanyMag").add(BackOfficeServer.row("TowId", 1001, "MagId", 77, "StanMag", new BigDecimal("12")));
        // The shop's name and its ProductStock of 4 form the single row the shops' dialog test
        // expects: "Sklep przy Rynku 4".
        server.list("StanySklepow").add(BackOfficeServer.row("TowId", 1001, "Kod", "5900000000024", "StoreId", "2",
                "StoreName", "Sklep przy Rynku", "StorePhone", "", "StoreAddress", "Opole", "ProductStock", 4));
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.loggedInAfterDownload(server);
        checker = CatalogData.priceChecker(app);
        // The name search leaves one row, so row 0, which cardOpened taps, is always the water
        // product.
        assertTrue("the price checker finds the product", CatalogData.search(checker.productListFragment, "Woda", 1));
        // the list takes a tap only a second after the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /** A tap on the list's first row; the card it opens, loaded. */
    private ProductDetailsFragment cardOpened() throws Exception {
        // Row 0 is the only row the setup's search leaves.
        MenuScreens.tap(checker.productListFragment.getView().findViewById(R.id.recycler_view), 0);
        // The card counts as loaded only when its name view shows the product's name, not merely
        // when the fragment exists, since rootView may still be null or not yet filled.
        assertTrue("the card opens", FreshInstall.runUntil(() -> checker.productDetailsFragment != null
                && checker.productDetailsFragment.rootView != null && "Woda mineralna".contentEquals(
                ((TextView) checker.productDetailsFragment.rootView.findViewById(R.id.productName)).getText()), 10000));
        return checker.productDetailsFragment;
    }

    /** What a stock dialog's list shows (each row's name and value) once it shows the expected, else at the end of the wait. */
    private static String shown(DialogFragment dialog, String expected) throws Exception {
        // The one-element array carries the last text built inside the lambda out to the caller,
        // so the caller gets what was shown even when the wait runs out.
        String[] text = {""};
        FreshInstall.runUntil(() -> {
            if (dialog.getDialog() == null) return false;
            RecyclerView list = dialog.getDialog().findViewById(R.id.orderBodyRecyclerView);
            // An exact 480 by 800 measure and layout gives the dialog's RecyclerView a size;
            // without one it may create no child rows to read.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Rows are joined with "; ", and commas in each value become dots, so a value
                // written 12,5 in the device's locale still compares as 12.5.
                rows.append(i > 0 ? "; " : "").append(((TextView) row.findViewById(R.id.summary_row_name)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.summary_row_value)).getText().toString().replace(',', '.'));
            }
            text[0] = rows.toString();
            // The text is rebuilt on each poll, so the wait ends as soon as the rows match, or
            // after 15 seconds with the last text seen.
            return text[0].equals(expected);
        }, 15000);
        return text[0];
    }

    @Test
    public void afterTheListsStockUpdateARowStillOpensItsCard() throws Exception {
        // The number of calls made before the click marks where this test's calls begin, so the
        // later check looks only at calls made after it.
        int sessions = server.calls.size();
        checker.productListFragment.getView().findViewById(R.id.button_back).performClick();
        String question = checker.getString(R.string.stock_update_question);
        // The question must both be found by its text and show as the notifier's dialog before the
        // positive button confirms the update.
        assertTrue("the stock update is asked about", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(question)
                && TAppInvent.notifier.dialog.isShowing(), 10000));
        TAppInvent.notifier.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update counts as finished when the server has had a ReadAllProductStock call and no
        // thread named StockUpdate is alive. The call alone could let the card open while that
        // thread still runs.
        assertTrue("the stock is read", FreshInstall.runUntil(() -> server.calls.subList(sessions, server.calls.size()).contains("ReadAllProductStock")
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "StockUpdate".equals(t.getName())), 30000));
        // Two more seconds let the main looper run what the finished update posted, and give the
        // list the gap it needs between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The test passes when the card still opens after the update.
        cardOpened();
    }

    @Test
    public void theCardsStoresListTheStockPerWarehouse() throws Exception {
        ProductDetailsFragment card = cardOpened();
        View stores = card.rootView.findViewById(R.id.button6);
        // an unregistered copy keeps the button disabled; its listener is where the job begins
        assertFalse(stores.isEnabled());
        shadowOf(stores).getOnClickListener().onClick(stores);
        DialogFragment[] dialog = new DialogFragment[1];
        // The warehouses' dialog is looked up in the card's child fragment manager, while the
        // shops' dialog below is looked up in its parent's.
        assertTrue("the stores' stock opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) card
                .getChildFragmentManager().findFragmentByTag("ProductStockDetailsDialog")) != null, 5000));

        // shown returns the rows it last saw, so a failure prints the actual rows and not just a
        // timeout.
        assertEquals("Magazyn przy Polnej 12", shown(dialog[0], "Magazyn przy Polnej 12"));
    }

    @Test
    public void theCardsShopsListTheStockPerShop() throws Exception {
        ProductDetailsFragment card = cardOpened();
        View shops = card.rootView.findViewById(R.id.button7);
        assertFalse(shops.isEnabled());
        shadowOf(shops).getOnClickListener().onClick(shops);
        DialogFragment[] dialog = new DialogFragment[1];
        // Unlike the warehouse dialog, this one is found through getParentFragmentManager.
        assertTrue("the shops' stock opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) card
                .getParentFragmentManager().findFragmentByTag("ProductShopStockDialog")) != null, 5000));

        assertEquals("Sklep przy Rynku 4", shown(dialog[0], "Sklep przy Rynku 4"));
    }

    @Test
    public void theShopsStockClosesWhenTheScreenIsRecreated() throws Exception {
        ProductDetailsFragment card = cardOpened();
        View shops = card.rootView.findViewById(R.id.button7);
        shadowOf(shops).getOnClickListener().onClick(shops);
        // The dialog is found through the activity's fragment manager, the same one checked after
        // the recreate.
        assertTrue("the shops' stock opens", FreshInstall.runUntil(() -> checker.getSupportFragmentManager()
                .findFragmentByTag("ProductShopStockDialog") != null, 5000));

        DocumentEditActivity rotated = DialogRecreation.recreated(checker);
        // recreated returns the new activity; the dialog's tag must be absent from that activity's
        // fragment manager.
        assertNull("the stock, its product gone, is closed", rotated.getSupportFragmentManager().findFragmentByTag("ProductShopStockDialog"));
    }
}
