/*
 * Runs the licence purchase activity under Robolectric after FreshInstall.launched() and checks
 * its layout, then its behaviour. It waits until the confirm button exists, then checks the two
 * tab titles, that the pager starts on DEFAULT_PAGE, and that the list adapter holds five entries.
 * Confirming with nothing ticked must show a toast. Ticking the checkbox in adapter row 2 must
 * update the total text. Confirming then must show no new toast, leave the app unregistered and
 * keep the no-transactions label visible.
 */
package pl.com.galnolix.android.inventapp.ksmanager;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.ksmanager.TKsManagerMainActivity;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** KsManager's purchase screen: its two tabs, the licence list with its total, and a purchase that is never paid. */
@RunWith(RobolectricTestRunner.class)
public class KsManagerTest {

    @Test
    public void purchaseScreenListsTheLicencesAndConfirmingPaysNothing() throws Exception {
        FreshInstall.launched();
        TKsManagerMainActivity activity = Robolectric.buildActivity(TKsManagerMainActivity.class).setup().get();
        // The confirm button may not exist right after setup(), so the test polls for it for up to
        // 3 seconds before reading any views.
        FreshInstall.runUntil(() -> activity.findViewById(R.id.confirmButton) != null, 3000);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Zamówienia i płatności", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Dane", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals(TKsManagerMainActivity.DEFAULT_PAGE, ((ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem());

        ListView list = activity.findViewById(R.id.listView);
        // Position 0 is the header, so licences occupy positions 1 to 4 and position 2 is the
        // second licence, the 22.50 one used below.
        assertEquals("header and four licences", 5, list.getAdapter().getCount());
        TextView total = activity.findViewById(R.id.totalView);
        Button confirm = activity.findViewById(R.id.confirmButton);

        // Nothing chosen: confirming says so.
        confirm.performClick();
        assertEquals(activity.getString(R.string.string_7f130683), ShadowToast.getTextOfLatestToast());

        // The 22.50 licence chosen: the total follows, and confirming completes no purchase.
        View row = list.getAdapter().getView(2, null, list);
        ((CheckBox) row.findViewById(R.id.id_7f0a02cd)).setChecked(true);
        // The condition is never true, so this just lets 200 ms of queued work run, including the
        // total update triggered by the checkbox.
        FreshInstall.runUntil(() -> false, 200);
        assertEquals(activity.getString(R.string.total_amount, String.format("%.2f", 22.5)), total.getText().toString());
        // The toast count is taken before confirming; the same count afterwards proves confirming
        // with a selection showed no toast.
        int toasts = ShadowToast.shownToastCount();
        confirm.performClick();
        FreshInstall.runUntil(() -> false, 300);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse("no purchase registers the module", InventApp.app.isRegistered());
        // getView with a null convertView builds a fresh row from the adapter's data, so the
        // status text reflects the licence as held after the purchase attempt.
        assertTrue(((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.id_7f0a02cf)).getText().toString()
                .startsWith("Demo do dnia 18.03.2025"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noTransactionsTextView).getVisibility());
    }
}
