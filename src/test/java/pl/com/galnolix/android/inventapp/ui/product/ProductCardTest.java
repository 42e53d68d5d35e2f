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

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import unnamed.ProductGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The price checker: a product is searched by name, tapped in the list, and its card shows its name, prices and group. */
@RunWith(RobolectricTestRunner.class)
public class ProductCardTest {

    @Test
    public void searchedProductOpensItsCardWithPrices() throws Exception {
        TAppInvent app = CatalogData.started();
        ProductGroup drinks = CatalogData.addGroup(app, "Napoje");
        CatalogData.addProduct(app, drinks, "Sok jabłkowy", "5900000000017", "4.99");
        CatalogData.addProduct(app, drinks, "Woda mineralna", "5900000000024", "1.89");
        DocumentEditActivity activity = CatalogData.priceChecker(app);
        assertTrue("the search finds the product", CatalogData.search(activity.productListFragment, "Woda", 1));

        // The list takes a tap only a second after the last one (SystemClock starts near zero here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView rv = activity.productListFragment.getView().findViewById(R.id.recycler_view);
        View row = rv.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertTrue("the card opens and loads the product", FreshInstall.runUntil(() -> activity.productDetailsFragment != null
                && activity.productDetailsFragment.rootView != null
                && "Woda mineralna".contentEquals(((TextView) activity.productDetailsFragment.rootView.findViewById(R.id.productName)).getText()), 10000));
        View card = activity.productDetailsFragment.rootView;
        assertEquals("1.89", ((TextView) card.findViewById(R.id.price1)).getText().toString().replace(',', '.'));
        assertEquals(View.VISIBLE, card.findViewById(R.id.pricesContainer).getVisibility());
        assertEquals("Napoje", ((TextView) card.findViewById(R.id.productGroup)).getText().toString());
    }
}
