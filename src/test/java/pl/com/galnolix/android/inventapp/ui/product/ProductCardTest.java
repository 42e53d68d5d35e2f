/*
 * Checks the product card opened from the price checker's list. The first test uses products
 * written straight into the local catalogue; the second uses a product downloaded from a
 * back-office server. Both reach the card through the private card helper, which searches by name,
 * lays out the list, taps its first row with a touch pair and waits until the card shows that
 * name. The location test also grants the location permission to the downloaded operator, then
 * follows the typed text into the device database and the server's product list.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import testserver.BackOfficeServer;
import unnamed.ProductGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The price checker: a product is searched by name, tapped in the list, and its card shows its name, prices and group;
 * a location typed on the card is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCardTest {

    @Test
    public void searchedProductOpensItsCardWithPrices() throws Exception {
        TAppInvent app = CatalogData.started();
        ProductGroup drinks = CatalogData.addGroup(app, "Napoje");
        CatalogData.addProduct(app, drinks, "Sok jabłkowy", "5900000000017", "4.99");
        CatalogData.addProduct(app, drinks, "Woda mineralna", "5900000000024", "1.89");
        DocumentEditActivity activity = CatalogData.priceChecker(app);
        card(activity, "Woda mineralna");
        View card = activity.productDetailsFragment.rootView;
        // The comma is swapped for a dot so the check holds whichever decimal separator the price
        // is formatted with.
        assertEquals("1.89", ((TextView) card.findViewById(R.id.price1)).getText().toString().replace(',', '.'));
        assertEquals(View.VISIBLE, card.findViewById(R.id.pricesContainer).getVisibility());
        assertEquals("Napoje", ((TextView) card.findViewById(R.id.productGroup)).getText().toString());
    }

    /** The product found by name in the price checker tapped in its list: its card, loaded. */
    private static ProductDetailsFragment card(DocumentEditActivity activity, String name) throws Exception {
        // Exactly one hit is required, so the list's first child below is the product named.
        assertTrue("the search finds the product", CatalogData.search(activity.productListFragment, name, 1));
        // The list takes a tap only a second after the last one (SystemClock starts near zero here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView rv = activity.productListFragment.getView().findViewById(R.id.recycler_view);
        // Robolectric does not lay out the list by itself. Measuring and laying it out at a fixed
        // 480 by 800 creates the rows; without that, getChildAt(0) would be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View row = rv.getChildAt(0);
        // The touch lands in the centre of the first row. For example, a row spanning 0..480 wide
        // and 0..100 tall gives the point (240, 50).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap that goes through the list's
        // touch handling, rather than a direct click on the row.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The card counts as loaded only when the fragment exists, has its root view and shows the
        // searched name.
        assertTrue("the card opens and loads the product", FreshInstall.runUntil(() -> activity.productDetailsFragment != null
                && activity.productDetailsFragment.rootView != null
                && name.contentEquals(((TextView) activity.productDetailsFragment.rootView.findViewById(R.id.productName)).getText()), 10000));
        return activity.productDetailsFragment;
    }

    /**
     * An operator with the location right, after the download: the location typed on a product's card is sent to the
     * server, stored on the device and shown on the card again.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aLocationTypedOnTheCardIsKeptAndShownAgain() throws Exception {
        try (BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200)) {
            BackOfficeData.lists(server);
            BackOfficeData.operator(server, "jan");
            ((List<Object>) server.list("Operatorzy").get(0).get("Uprawnienia")).add(BackOfficeServer.row("Nazwa", "ZmianaLokalizacji", "Wartosc", 1));
            server.list("Towary").add(BackOfficeData.product(101, "Jogurt", "5900000000017", "3.00"));
            TAppInvent app = BackOfficeData.started(server);
            BackOfficeData.loggedInAfterDownload(server);
            DocumentEditActivity checker = CatalogData.priceChecker(app);
            ProductDetailsFragment card = card(checker, "Jogurt");

            // Clicking this view is what makes the notes field editable, as the next assertion
            // checks.
            card.photoView.performClick();
            assertTrue("the location can be typed", card.notesField.isEnabled());
            card.notesField.setText("Regał A-3");
            card.nextButton.performClick();

            // The field turning disabled again while keeping the text is taken as the sign that
            // the save has finished. The long wait covers the round trip to the server.
            assertTrue("the card shows the stored location", FreshInstall.runUntil(() -> !card.notesField.isEnabled()
                    && "Regał A-3".contentEquals(card.notesField.getText()), 20000));
            // Both copies are checked: the product row on the device, and the "Wartosc" of the
            // first entry in the product's "Stany" list on the server.
            assertEquals("Regał A-3", app.database.getProductById(card.product.productId).location);
            List<Map<String, Object>> fields = (List<Map<String, Object>>) server.list("Towary").get(0).get("Stany");
            assertEquals("Regał A-3", fields.get(0).get("Wartosc"));
        }
    }
}
