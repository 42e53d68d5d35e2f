/*
 * Two Robolectric checks of the price checker's product list, each on an app freshly started by
 * CatalogData. The first adds one product, searches by its barcode and then by a name it lacks,
 * and checks that the empty view, with its message, takes the list's place. The second ticks the
 * first option of the download choice and saves the activity's state as after a process stop. It
 * then rebuilds the activity from that Bundle and the first activity's Intent, and checks that
 * only the ticked option comes back ticked. The helper option waits until the choice dialog's
 * RecyclerView has bound a row, then returns that row's check box.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogMultiSelect;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A search that matches no product empties the price checker's list and says so. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    @Test
    public void searchWithoutMatchShowsTheEmptyList() throws Exception {
        TAppInvent app = CatalogData.started();
        CatalogData.addProduct(app, "Chleb żytni", "5900000000031", "6.20");
        DocumentEditActivity activity = CatalogData.priceChecker(app);
        ProductListFragment list = activity.productListFragment;
        // The barcode search must list the product first. That way the later empty result comes
        // from the unmatched query and not from a list that never loaded.
        assertTrue("the product is listed by its barcode", CatalogData.search(list, "5900000000031", 1));
        // The last argument of search is the row count the call is checked against: 1 for the
        // barcode, 0 for the unknown name.
        assertTrue("nothing is listed for an unknown name", CatalogData.search(list, "Kawa", 0));
        TextView empty = list.getView().findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.product_list_empty), empty.getText().toString());
        // Checking the recycler view as well makes sure the empty view replaces the list and does
        // not share the screen with it.
        assertEquals(View.GONE, list.getView().findViewById(R.id.recycler_view).getVisibility());
    }

    /** The data chosen for download stays ticked when the system stops the app's process while the choice is open. */
    @Test
    public void dataTickedForDownloadStaysTickedAfterTheProcessIsStopped() throws Exception {
        TAppInvent app = CatalogData.started();
        // The preference is committed synchronously, so it is stored before the price checker is
        // created on the next line.
        InventApp.getPrefs().edit().putBoolean("ButtonUpdateList", true).commit();
        DocumentEditActivity activity = CatalogData.priceChecker(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a moment after the screen opens
        activity.productListFragment.getView().findViewById(R.id.button_back).performClick();
        // A one-element array lets the polling lambda hand out the dialog it finds, since a lambda
        // can only capture effectively final locals.
        DialogMultiSelect[] choice = new DialogMultiSelect[1];
        assertTrue("the data to download are offered", FreshInstall.runUntil(() -> (choice[0] = (DialogMultiSelect) activity
                .productListFragment.getChildFragmentManager().findFragmentByTag("LabelBufferListDialog")) != null
                && choice[0].getDialog() != null && choice[0].getDialog().isShowing(), 10000));
        CheckBox products = option(choice[0], 0);
        // The option starts unticked, so a ticked state after the restore can only come from this
        // click.
        assertFalse(products.isChecked());
        products.performClick();

        // Only this Bundle and the first activity's Intent feed the activity rebuilt below.
        Bundle restored = DialogRecreation.savedAfterProcessStop(activity);

        DocumentEditActivity again = Robolectric.buildActivity(DocumentEditActivity.class, activity.getIntent()).setup(restored).get();
        DialogMultiSelect[] restoredChoice = new DialogMultiSelect[1];
        // The wait also checks productListFragment for null, because the rebuilt activity may not
        // have created its list fragment when polling begins.
        assertTrue("the choice is back", FreshInstall.runUntil(() -> again.productListFragment != null
                && (restoredChoice[0] = (DialogMultiSelect) again.productListFragment.getChildFragmentManager()
                .findFragmentByTag("LabelBufferListDialog")) != null && restoredChoice[0].getDialog() != null, 10000));
        assertTrue("products stay ticked", option(restoredChoice[0], 0).isChecked());
        // The second option stays unticked, which shows that the restore brings back the ticked
        // set itself rather than ticking every option.
        assertFalse(option(restoredChoice[0], 1).isChecked());
    }

    /**
     * Returns the check box in the choice dialog's row at the position. The wait allows for a
     * RecyclerView that binds its rows only after layout, and assertNotNull fails the test, naming
     * the position, when no row appears within five seconds.
     */
    private static CheckBox option(DialogMultiSelect choice, int position) throws Exception {
        RecyclerView list = choice.getDialog().findViewById(R.id.listView);
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        FreshInstall.runUntil(() -> (row[0] = list.findViewHolderForAdapterPosition(position)) != null, 5000);
        assertNotNull("option " + position + " is shown", row[0]);
        return row[0].itemView.findViewById(R.id.item_check_box);
    }
}
