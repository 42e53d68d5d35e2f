/*
 * Drives two label-printing paths against a local label server: the label list of a document's
 * lines and the label button of a product card opened from the price checker. Each test begins
 * with downloaded(), which fills a back-office server, starts and logs in the app, then points
 * label host 1 at a new LabelServer. labelList then waits for the list dialog, the test ticks rows
 * and closes it, and sending is checked by polling labels.orders until the expected count arrives.
 * The two servers live in fields so that stopServers can close them after every test.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import labelserver.LabelServer;
import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;
import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.InventApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The labels ticked in the label list (of a document's lines or of a product's card) go to the label server. */
@RunWith(RobolectricTestRunner.class)
public class LabelListTest {
    /**
     * The two product codes are served by the back office in downloaded() and scanned again in the
     * document test, so both places must use the same values.
     */
    private static final String MILK = "5901234123457";
    private static final String BREAD = "5900000000031";
    /**
     * Both fields are set only by downloaded() and stay null if a test fails before reaching it.
     */
    private BackOfficeServer server;
    private LabelServer labels;

    /**
     * Runs after each test, pass or fail; the null checks cover a test that stopped before either
     * server was created.
     */
    @After
    public void stopServers() throws Exception {
        if (server != null) server.close();
        if (labels != null) labels.close();
    }

    /** Milk and bread downloaded from the back office, logged in, label host 1 the label server. */
    private TAppInvent downloaded() throws Exception {
        // The lists, products and operator are all added before BackOfficeData.started, so the app
        // starts against a server that already holds them.
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        server.list("Towary").add(BackOfficeData.product(1001, "Mleko 1L", MILK, "4.00"));
        server.list("Towary").add(BackOfficeData.product(1002, "Chleb żytni", BREAD, "6.00"));
        BackOfficeData.operator(server, "jan");
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.loggedInAfterDownload(server);
        // The label server is created after the login; the preferences then give one label host,
        // enable host 1 and set its address to this server's, and commit writes them before the
        // app reads them.
        labels = new LabelServer(0);
        InventApp.getPrefs().edit().putInt("KKServer/Quantity", 1).putBoolean("KKServer/Host1/Enable", true)
                .putString("KKServer/Host1", labels.address()).commit();
        return app;
    }

    /** The label list shown in the fragment manager. */
    private static ProductListSimpleDialog labelList(androidx.fragment.app.FragmentManager manager) throws Exception {
        // A lambda can capture only effectively final locals, so the one-element array carries the
        // found dialog out of the polling condition.
        ProductListSimpleDialog[] shown = new ProductListSimpleDialog[1];
        // The condition holds only when the tagged fragment exists and its dialog has been built;
        // the cast assumes that tag belongs to a ProductListSimpleDialog.
        assertTrue("the label list opens", FreshInstall.runUntil(() -> (shown[0] = (ProductListSimpleDialog) manager
                .findFragmentByTag("ProductListSimpleDialog")) != null && shown[0].getDialog() != null, 10000));
        // The main looper's clock is moved on two seconds so that posted work runs before the
        // caller presses buttons or taps rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shown[0];
    }

    /**
     * Returns the whole fields object as text rather than a single field, so the callers check it
     * with contains and also use it as the failure message.
     */
    private static String name(JSONObject order) throws Exception {
        return order.getJSONObject("fields").toString();
    }

    @Test
    public void theRowsTickedInTheDocumentsLabelListReachTheLabelServer() throws Exception {
        DocumentEditActivity editor = DocumentSetup.openNewDocument(downloaded(), DocumentType.dtWZ);
        // Quantities 2 and 3 give the document two lines, milk first and bread second, which the
        // list rows follow.
        DocumentTypeButtonsTest.added(editor, MILK, "2");
        DocumentTypeButtonsTest.added(editor, BREAD, "3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The add button of the item list opens the label list, whose dialog lives in the item
        // list fragment's child fragment manager.
        editor.itemListFragment.getView().findViewById(R.id.ib_doc_add).performClick();
        ProductListSimpleDialog list = labelList(editor.itemListFragment.getChildFragmentManager());
        // Select is pressed and then clear, before the two taps, so the two taps on rows 0 and 1
        // are what the later count of two orders rests on.
        list.getDialog().findViewById(R.id.button_select).performClick();
        list.getDialog().findViewById(R.id.button_clear).performClick();
        RecyclerView rows = list.getDialog().findViewById(R.id.recycler_view_selected);
        MenuScreens.tap(rows, 0);
        MenuScreens.tap(rows, 1);
        list.getDialog().findViewById(R.id.button_close).performClick();

        // Labels arrive asynchronously, so the orders are polled for up to twenty seconds; order 0
        // holds milk and order 1 bread, the same order as the taps.
        assertTrue("both labels reach the server", FreshInstall.runUntil(() -> labels.orders.size() == 2, 20000));
        assertTrue(name(labels.orders.get(0)), name(labels.orders.get(0)).contains("Mleko 1L"));
        assertTrue(name(labels.orders.get(1)), name(labels.orders.get(1)).contains("Chleb żytni"));
    }

    @Test
    public void theCardsLabelButtonSendsTheProductsLabel() throws Exception {
        // The price checker's search for Chleb must give exactly one result, which becomes row 0
        // of the product list.
        DocumentEditActivity checker = CatalogData.priceChecker(downloaded());
        assertTrue(CatalogData.search(checker.productListFragment, "Chleb", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MenuScreens.tap(checker.productListFragment.getView().findViewById(R.id.recycler_view), 0);
        // saveButton is set only once the card's view is built, so the wait covers both the
        // fragment and its button.
        assertTrue("the product card opens", FreshInstall.runUntil(() -> checker.productDetailsFragment != null
                && checker.productDetailsFragment.saveButton != null, 10000));
        ProductDetailsFragment card = checker.productDetailsFragment;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the label button's own listener (an unregistered copy shows the button disabled)
        View button = card.saveButton;
        shadowOf(button).getOnClickListener().onClick(button);
        // The card's label list is looked up in the card's parent fragment manager, not in the
        // editor's item list.
        ProductListSimpleDialog list = labelList(card.getParentFragmentManager());
        // Only select is pressed here, with no clear or tap, and exactly one order for bread is
        // then expected.
        list.getDialog().findViewById(R.id.button_select).performClick();
        list.getDialog().findViewById(R.id.button_close).performClick();

        assertTrue("the label reaches the server", FreshInstall.runUntil(() -> labels.orders.size() == 1, 20000));
        assertTrue(name(labels.orders.get(0)), name(labels.orders.get(0)).contains("Chleb żytni"));
    }
}
