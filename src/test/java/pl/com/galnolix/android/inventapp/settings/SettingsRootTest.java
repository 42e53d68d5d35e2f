/*
 * Walks the settings root: each listed key opens its section in the settings frame, and back
 * returns to HeadersPreferenceFragment. The second test opens the device profile list with the
 * profile setting given as "universal". It drags the list upward in steps of synthetic touch
 * events, and after each drag it checks that only the card at position 0 has the adapter's
 * highlight colour. It ends by checking that the last profile came into view.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.Robolectric;

import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.ui.main.ProfileListFragment;
import unnamed.CardListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The settings root lists the sections; each row opens its screen in the settings frame and back returns. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRootTest {

    @Test
    public void everySectionOpensFromTheRootAndBackReturns() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        assertTrue(SettingsScreens.shown(activity) instanceof HeadersPreferenceFragment);
        // Each pair holds the key of a root row and the simple class name of the screen it must
        // open; some rows use a settings key rather than a fragment key.
        String[][] sections = {{"app_settings_general_preference_fragment", "GeneralPreferenceFragment"}, {"app_settings_barcode_preference_fragment", "BarcodePreferenceFragment"},
                {"Headers/DocumentPrice", "DocumentPricePreferenceFragment"}, {"KKServer", "LabelsPreferenceFragment"},
                {"app_settings_pcmarket_sync_preference_fragment", "PCMarketSyncPreferenceFragment"}, {"sync.type", "PCMarketListsFragment"},
                {"app_settings_service_operations_fragment", "ServiceOperationsFragment"}};
        for (String[] section : sections) {
            PreferenceFragmentCompat screen = (PreferenceFragmentCompat) SettingsScreens.section(activity, section[0]);
            // Classes are compared by simple name, so each section's package does not matter here.
            assertTrue(section[0], screen.getClass().getSimpleName().equals(section[1]));
            // A screen with no preferences would pass the class check yet be empty, so at least
            // one preference is required.
            assertTrue(section[0] + " lists its settings", screen.getPreferenceScreen().getPreferenceCount() > 0);
            activity.getOnBackPressedDispatcher().onBackPressed();
            // Back is applied at once by running the pending fragment transactions, so the root
            // check that follows sees the popped state.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertTrue(SettingsScreens.shown(activity) instanceof HeadersPreferenceFragment);
        }
    }

    @Test
    public void theDeviceProfileListMarksOnlyTheChosenProfileWhileScrolled() throws Exception {
        // The profile setting is given before the settings activity is built, so the list marks
        // that profile on first display.
        MenuScreens.started("Basic/SelectedProfile", "universal");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsScreens.idle();
        ProfileListFragment profiles = (ProfileListFragment) SettingsScreens.section(activity, "Headers/DeviceProfile");
        RecyclerView list = profiles.recyclerView;
        CardListAdapter adapter = profiles.adapter;
        SettingsScreens.idle();
        // The first card is expected to carry the adapter's highlightColor as the marked profile.
        assertEquals("the chosen profile is marked", adapter.highlightColor,
                ((CardView) list.findViewHolderForAdapterPosition(0).itemView).getCardBackgroundColor().getDefaultColor());
        // a finger drags the list up until its last profile shows; no other profile is marked on the way
        for (int drag = 0; drag < 10 && list.canScrollVertically(1); drag++) {
            // Every event of one drag shares this start time as its down time, as a single gesture
            // needs.
            long t = SystemClock.uptimeMillis();
            // The finger starts at the horizontal middle, 10 pixels above the bottom edge.
            float x = list.getWidth() / 2f, y = list.getHeight() - 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // The finger moves up 30 pixels every 16 ms while it is below y 40; with a height of
            // 400 it starts at 390 and ends at 30 after 13 moves.
            for (int i = 1; y > 40; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y -= 30, 0));
            }
            // The finger lifts at the last position, 1000 ms after the down event.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
            // Idling lets the list settle and rebind cards before their colours are read.
            SettingsScreens.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder card = list.getChildViewHolder(list.getChildAt(i));
                // Position 0 is the chosen profile and may stay marked; every other card now
                // attached must not have the highlight colour.
                if (card.getAdapterPosition() == 0) continue;
                assertNotEquals("profile " + card.getAdapterPosition() + " is not marked", adapter.highlightColor,
                        ((CardView) card.itemView).getCardBackgroundColor().getDefaultColor());
            }
        }
        // At most 10 drags are made, so a list still not at its end after them fails here.
        assertTrue("the last profile is shown", list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1) != null);
    }
}
