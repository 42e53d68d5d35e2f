/*
 * Checks the store list shown at start after a download that leaves no store chosen. A long press
 * on its single store opens a details dialog with the store's name and number, and the dialog is
 * gone after the menu activity is recreated. detailsOpened walks from the profile list to the
 * store list, lays the list out, sends a touch down on its only row and lets two seconds pass.
 * Each test creates its own server, which stopServer closes.
 */
package pl.com.galnolix.android.inventapp.ui.store;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.ui.main.ProfileListFragment;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import testserver.BackOfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import pl.com.galnolix.android.inventapp.R;

/** The store list shown at start: a long press on a store shows its details. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailsTest {
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        // The null check lets stopServer run after a test that failed before it created its
        // server.
        if (server != null) server.close();
    }

    /** The start's store list with a long press on its one store, and the details that open. */
    private StoreDetailsDialog detailsOpened(MenuActivity menu) throws Exception {
        // Tapping the first profile leads to the store list, which the next line waits up to three
        // seconds for.
        MenuScreens.tap(MenuScreens.shown(menu, ProfileListFragment.class, 5000).recyclerView, 0);
        StoreListFragment list = MenuScreens.shown(menu, StoreListFragment.class, 3000);
        assertTrue("the store is listed", FreshInstall.runUntil(() -> {
            // An exact 480 by 800 layout makes the RecyclerView create its rows; the wait ends
            // once exactly one row exists.
            list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.recyclerView.layout(0, 0, 480, 800);
            return list.recyclerView.getChildCount() == 1;
        }, 5000));
        View item = list.recyclerView.getChildAt(0);
        // The touch lands in the middle of the row, measured in the list's coordinates from the
        // row's left and top.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and never an up, so the touch stays pressed while the looper's
        // clock moves two seconds, well past the platform's long-press timeout.
        list.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        StoreDetailsDialog[] shown = new StoreDetailsDialog[1];
        // The dialog is looked up by tag in the activity's fragment manager, and it must both
        // exist and be showing.
        assertTrue("the details open", FreshInstall.runUntil(() -> (shown[0] = (StoreDetailsDialog) menu.getSupportFragmentManager()
                .findFragmentByTag("StoreDetailsDialog")) != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing(), 5000));
        return shown[0];
    }

    @Test
    public void longPressOnAStoreShowsItsDetails() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.downloadedWithoutAStore(server);
        MenuActivity menu = MenuScreens.menu();
        StoreDetailsDialog shown = detailsOpened(menu);
        assertEquals("Magazyn przy Polnej", ((TextView) shown.getDialog().findViewById(R.id.text_store_name)).getText().toString());
        // The store's number is shown as text, so it is compared as the string "1".
        assertEquals("1", ((TextView) shown.getDialog().findViewById(R.id.text_store_number)).getText().toString());
    }

    @Test
    public void theDetailsCloseWhenTheScreenIsRecreated() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.downloadedWithoutAStore(server);
        MenuActivity menu = MenuScreens.menu();
        detailsOpened(menu);

        MenuActivity rotated = DialogRecreation.recreated(menu);
        assertNull("the details, their store gone, are closed", rotated.getSupportFragmentManager().findFragmentByTag("StoreDetailsDialog"));
    }
}
