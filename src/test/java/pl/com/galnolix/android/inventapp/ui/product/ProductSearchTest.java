package pl.com.galnolix.android.inventapp.ui.product;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A search that matches no product empties the price checker's list and says so. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    @Test
    public void searchWithoutMatchShowsTheEmptyList() throws Exception {
        TAppInvent app = CatalogData.started();
        CatalogData.addProduct(app, "Chleb żytni", "5900000000031", "6.20");
        DocumentEditActivity activity = CatalogData.priceChecker(app);
        ProductListFragment list = activity.productListFragment;
        assertTrue("the product is listed by its barcode", CatalogData.search(list, "5900000000031", 1));
        assertTrue("nothing is listed for an unknown name", CatalogData.search(list, "Kawa", 0));
        TextView empty = list.getView().findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.product_list_empty), empty.getText().toString());
        assertEquals(View.GONE, list.getView().findViewById(R.id.recycler_view).getVisibility());
    }
}
