/*
 * Exercises the price checker's filter dialog: choosing an assortment group, choosing the in-stock
 * polarity, and clearing the filter. Each step is checked by how many products a search for an
 * empty or partial name returns. Products come either from the local catalogue helpers or from a
 * back-office download that carries per-store stock. The private helpers open the filter from the
 * list's popup menu, pick a group or polarity in the nested dialogs, and read row text. Each
 * helper first moves the main looper's clock two seconds ahead so its next click is taken.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.assortment.AssortmentsDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import testserver.BackOfficeServer;
import unnamed.ProductGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The price checker's filter: an assortment group chosen in the filter dialog narrows the list to its products,
 * and a stock polarity chosen there narrows it further; the stock downloaded for the store chosen in the settings
 * is what it narrows by; once the filter is cleared a name is found in every group.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductFilterTest {

    @Test
    public void chosenAssortmentGroupNarrowsTheList() throws Exception {
        TAppInvent app = CatalogData.started();
        ProductGroup drinks = CatalogData.addGroup(app, "Napoje");
        ProductGroup bread = CatalogData.addGroup(app, "Pieczywo");
        CatalogData.addProduct(app, drinks, "Sok jabłkowy", "5900000000017", "4.99");
        CatalogData.addProduct(app, bread, "Chleb żytni", "5900000000031", "6.20");
        unnamed.Product roll = CatalogData.addProduct(app, bread, "Bułka kajzerka", "5900000000048", "0.79");
        // A second connection to the same database file sets the stock directly. Only the roll
        // gets 3 in stock, so the test later expects it alone to survive the in-stock filter.
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                app.getDatabasePath("Inventapp.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE Product SET StockAmount = ? WHERE ProductId = ?", new Object[]{3, roll.productId});
        }
        DocumentEditActivity activity = CatalogData.priceChecker(app);
        ProductListFragment list = activity.productListFragment;
        // An empty search expecting 3 hits shows that every product added above is listed before
        // any filter is set.
        assertTrue("all products are listed", CatalogData.search(list, "", 3));

        FilterProductDialog filter = filterOpened(list);
        groupChosen(filter, "Pieczywo");

        assertTrue("the filter names the group", FreshInstall.runUntil(() -> "Pieczywo".contentEquals(filter.assortmentLabel.getText()), 5000));
        // The list fragment itself keeps the chosen group, which is checked here by id rather than
        // by name.
        assertEquals(bread.groupId, list.selectedGroup.groupId);
        assertTrue("only the group's products are listed", CatalogData.search(list, "", 2));

        // The polarity narrows the list within the group chosen before. Of the group's two
        // products, only the roll is expected to remain.
        inStockChosen(filter);
        assertTrue("only the group's product in stock is listed", CatalogData.search(list, "", 1));
        RecyclerView products = list.getView().findViewById(R.id.recycler_view);
        // The row's whole text serves as the failure message, so a wrong row shows what was
        // actually listed.
        assertTrue(textOf(products.getChildAt(0)), textOf(products.getChildAt(0)).contains("Bułka kajzerka"));
    }

    @Test
    public void theStockDownloadedForTheChosenStoreNarrowsTheList() throws Exception {
        BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        try {
            BackOfficeData.lists(server);
            server.list("Towary").add(BackOfficeData.product(1001, "Sok jabłkowy", "5900000000017", "4.99"));
            server.list("Towary").add(BackOfficeData.product(1002, "Chleb żytni", "5900000000031", "6.20"));
            server.list("Towary").add(BackOfficeData.product(1003, "Bułka kajzerka", "5900000000048", "0.79"));
            // Stock rows exist for store 77 only. Product 1001 has zero, 1003 has twelve and 1002
            // has none, so only 1003 counts as in stock.
            server.list("StanyMag").add(BackOfficeServer.row("TowId", 1001, "MagId", 77, "StanMag", new java.math.BigDecimal("0")));
            server.list("StanyMag").add(BackOfficeServer.row("TowId", 1003, "MagId", 77, "StanMag", new java.math.BigDecimal("12")));
            TAppInvent app = BackOfficeData.started(server);
            // The store is chosen as part of the download. The server's call log then shows
            // whether the per-store stock was read.
            BackOfficeData.storeChosen(BackOfficeData.downloaded(server), server, true);
            assertTrue(server.calls.contains("ReadAllProductStock"));

            DocumentEditActivity activity = CatalogData.priceChecker(app);
            ProductListFragment list = activity.productListFragment;
            assertTrue("all products are listed", CatalogData.search(list, "", 3));
            FilterProductDialog filter = filterOpened(list);
            inStockChosen(filter);
            assertTrue("only the product in stock is listed", CatalogData.search(list, "", 1));
            RecyclerView products = list.getView().findViewById(R.id.recycler_view);
            assertTrue(textOf(products.getChildAt(0)), textOf(products.getChildAt(0)).contains("Bułka kajzerka"));
        } finally {
            // The server is closed in finally so it is also closed when an assertion fails.
            server.close();
        }
    }

    @Test
    public void afterTheFilterIsClearedANameIsFoundAgain() throws Exception {
        TAppInvent app = CatalogData.started();
        ProductGroup drinks = CatalogData.addGroup(app, "Napoje");
        ProductGroup bread = CatalogData.addGroup(app, "Pieczywo");
        CatalogData.addProduct(app, drinks, "Sok jabłkowy", "5900000000017", "4.99");
        CatalogData.addProduct(app, bread, "Chleb żytni", "5900000000031", "6.20");
        DocumentEditActivity activity = CatalogData.priceChecker(app);
        ProductListFragment list = activity.productListFragment;
        assertTrue("all products are listed", CatalogData.search(list, "", 2));

        FilterProductDialog filter = filterOpened(list);
        groupChosen(filter, "Pieczywo");
        assertTrue("only the group's product is listed", CatalogData.search(list, "", 1));

        // the filter cleared: the other group's product is found by its name
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The filter is cleared, the dialog is dismissed, and the looper is given 300 ms before
        // the list is searched again with no group set.
        filter.getDialog().findViewById(R.id.clear_button).performClick();
        filter.dismiss();
        FreshInstall.runUntil(() -> false, 300);

        // Sok jabłkowy belongs to the other group, so finding it shows the group restriction is
        // gone.
        assertTrue("the name is found", CatalogData.search(list, "Sok", 1));
        RecyclerView products = list.getView().findViewById(R.id.recycler_view);
        assertTrue(textOf(products.getChildAt(0)), textOf(products.getChildAt(0)).contains("Sok jabłkowy"));
    }

    /** The filter dialog opened from the list's menu. */
    private static FilterProductDialog filterOpened(ProductListFragment list) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This button opens a popup menu, not the dialog. The filter is reached through that
        // menu's item.
        list.getView().findViewById(R.id.button_next).performClick();
        assertTrue("the filter menu offers the filter", clickPopupItem(R.id.action_product_filter));
        FilterProductDialog[] filter = new FilterProductDialog[1];
        // The dialog is looked up in the list's child fragment manager under its tag. It is ready
        // once its Dialog exists.
        assertTrue("the filter dialog opens", FreshInstall.runUntil(() -> (filter[0] = (FilterProductDialog) list.getChildFragmentManager()
                .findFragmentByTag("FilterProductDialog")) != null && filter[0].getDialog() != null, 5000));
        return filter[0];
    }

    /** The group of the name chosen in the filter's group list. */
    private static void groupChosen(FilterProductDialog filter, String group) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        filter.getDialog().findViewById(R.id.item_assort_button).performClick();
        AssortmentsDialog[] groups = new AssortmentsDialog[1];
        // At least two rows are awaited so that the groups the tests add are loaded before the
        // list is laid out.
        assertTrue("the groups are listed", FreshInstall.runUntil(() -> (groups[0] = (AssortmentsDialog) filter.getChildFragmentManager()
                .findFragmentByTag("AssortmentsDialog")) != null && groups[0].recyclerView != null
                && groups[0].recyclerView.getAdapter() != null && groups[0].recyclerView.getAdapter().getItemCount() >= 2, 5000));
        RecyclerView rv = groups[0].recyclerView;
        // Laying out at a fixed size creates the row views that are scanned by name below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View row = null;
        // Every laid-out row is checked, and the last one whose name matches is the one clicked.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.assortment_name);
            if (group.contentEquals(name.getText())) row = rv.getChildAt(i);
        }
        row.performClick();
    }

    /** The first stock polarity (in stock) chosen in the filter. */
    private static void inStockChosen(FilterProductDialog filter) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        filter.getDialog().findViewById(R.id.item_polarity_button).performClick();
        pl.com.galnolix.android.inventapp.ui.dialog.PolarityDialog[] polarity = new pl.com.galnolix.android.inventapp.ui.dialog.PolarityDialog[1];
        assertTrue("the polarities are offered", FreshInstall.runUntil(() -> (polarity[0] = (pl.com.galnolix.android.inventapp.ui.dialog.PolarityDialog)
                filter.getChildFragmentManager().findFragmentByTag("PolarityDialog")) != null && polarity[0].getDialog() != null, 5000));
        // The click on this radio button is the whole choice; nothing else in the polarity dialog
        // is pressed.
        polarity[0].getDialog().findViewById(R.id.rbPolarity1).performClick();
    }

    /** Clicks the item of the shown popup menu (a list window of menu items) that has the id. */
    private static boolean clickPopupItem(int itemId) throws Exception {
        // The popup is given 300 ms to appear before the windows are searched.
        FreshInstall.runUntil(() -> false, 300);
        // WindowManagerGlobal lists every attached root view, including popup windows that sit
        // outside the activity's view tree.
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            android.widget.ListView menu = findList(windows.getRootView(name));
            // The null check ends the loop at once for a window without a list. Each adapter item
            // is taken as a MenuItem and compared by id.
            for (int i = 0; menu != null && i < menu.getAdapter().getCount(); i++) {
                if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                    // The item id is passed as the row id, and no view is passed, so the listener
                    // receives null for the view.
                    menu.performItemClick(null, i, itemId);
                    return true;
                }
            }
        }
        // Returns false when no window's list holds the item, and the caller's assertion then
        // fails with its message.
        return false;
    }

    /**
     * Searches depth-first. It returns the view itself if it is a ListView, otherwise the first
     * ListView found among its children in child order, or null if there is none.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView in the subtree, adding a space after each child. A view
     * that is neither a TextView nor a group adds nothing. For example, a row holding TextViews
     * "A" and "B" yields "A B ".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) return String.valueOf(((TextView) view).getText());
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) text.append(textOf(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString();
    }
}
