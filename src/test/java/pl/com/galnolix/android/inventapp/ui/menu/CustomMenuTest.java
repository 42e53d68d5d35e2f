/*
 * Exercises the custom menu page of the swiped main menu and its button picker. Each test starts
 * the app on the universal profile, logs an operator in through MenuSectionsTest.loggedIn and
 * finds the CustomMenuMainFragment among the swipe fragment's children. The picker is a dialog
 * fragment in that same child manager under the tag "PickMenuButtonDialog". Placed buttons live in
 * the page adapter's items, with ADD_BUTTON alone when nothing is placed, and are kept in the
 * "CustomMenuButtons" preference as a bracketed list of button codes, which the last test seeds up
 * front.
 */
package pl.com.galnolix.android.inventapp.ui.menu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentBrowseActivity;

import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.MenuButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custom menu page: its add button opens the button picker, a long press on a button places it in the menu,
 * a tap on a placed button runs its main menu action.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomMenuTest {

    @Test
    public void aPickedButtonIsAddedToTheCustomMenu() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        // commit writes synchronously, so the flag is stored before the menu is built and reads
        // it.
        InventApp.getPrefs().edit().putBoolean("CustomMenu/HowToAddItemInfo", false).commit();
        MenuActivity menu = MenuSectionsTest.loggedIn(app);
        MenuMainSwipeFragment swipe = MenuScreens.shown(menu, MenuMainSwipeFragment.class, 100);
        CustomMenuMainFragment custom = null;
        for (Fragment page : swipe.getChildFragmentManager().getFragments())
            if (page instanceof CustomMenuMainFragment) custom = (CustomMenuMainFragment) page;
        assertNotNull("the custom menu page is there", custom);
        // With nothing placed, the add button is the page's only entry, at index 0, so the tap
        // below opens the picker.
        assertEquals(MenuButton.ADD_BUTTON, custom.buttonAdapter.items.get(0));
        MenuScreens.tap(custom.recyclerView, 0);
        PickMenuButtonDialog picker = (PickMenuButtonDialog) swipe.getChildFragmentManager().findFragmentByTag("PickMenuButtonDialog");
        assertNotNull("the button picker opens", picker);
        RecyclerView choices = picker.getDialog().findViewById(R.id.list_menu_buttons);
        // Position within the picker's top level; -1 if the price checker is missing there, which
        // makes the wait below fail.
        int position = picker.adapter.items.indexOf(MenuButton.PRICE_CHECKER);
        // The dialog's list is measured and laid out by hand on each poll, 480 px wide and at most
        // 800 px tall, since view holders exist only for rows that are laid out; a row below that
        // height would never be found.
        assertTrue("the list shows the price checker", FreshInstall.runUntil(() -> {
            choices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            choices.layout(0, 0, 480, choices.getMeasuredHeight());
            return choices.findViewHolderForAdapterPosition(position) != null;
        }, 3000));
        View item = choices.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, with no up, so the press stays held; the second of idle time
        // below lets the long-press timeout fire, and the long press is what places the button.
        choices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FreshInstall.runUntil(() -> false, 300);
        // The placed button comes first and the add button remains, giving two entries.
        assertEquals(2, custom.buttonAdapter.items.size());
        assertEquals(MenuButton.PRICE_CHECKER, custom.buttonAdapter.items.get(0));
        // One placed button is stored as its code in brackets.
        assertEquals("[" + MenuButton.PRICE_CHECKER.code + "]", InventApp.getPrefs().getString("CustomMenuButtons", null));
    }

    /** The button picker opens a group with a back button, which returns to the top level, which has a close button. */
    @Test
    public void thePickerGoesIntoAGroupAndBack() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        InventApp.getPrefs().edit().putBoolean("CustomMenu/HowToAddItemInfo", false).commit();
        MenuActivity menu = MenuSectionsTest.loggedIn(app);
        CustomMenuMainFragment custom = customPage(menu);
        MenuScreens.tap(custom.recyclerView, 0);
        MenuMainSwipeFragment swipe = MenuScreens.shown(menu, MenuMainSwipeFragment.class, 100);
        PickMenuButtonDialog picker = (PickMenuButtonDialog) swipe.getChildFragmentManager().findFragmentByTag("PickMenuButtonDialog");
        assertNotNull("the button picker opens", picker);
        Dialog shown = picker.getDialog();
        // Both views are looked up once and checked again after the picker changes level, so they
        // are expected to stay in the same dialog throughout.
        View back = shown.findViewById(R.id.bottom_nav_back_button);
        View close = shown.findViewById(R.id.bottom_nav_close_button);
        assertEquals(View.VISIBLE, close.getVisibility());

        RecyclerView choices = picker.getDialog().findViewById(R.id.list_menu_buttons);
        // Tapping a group entry replaces the picker's items with the group's buttons instead of
        // closing the dialog.
        MenuScreens.tap(choices, picker.adapter.items.indexOf(MenuButton.DOCUMENTS));
        assertTrue("the documents group is shown", picker.adapter.items.contains(MenuButton.SUPPLIERS));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue("the top level is shown again", picker.adapter.items.contains(MenuButton.DOCUMENTS));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        FreshInstall.runUntil(() -> false, 300);
        assertFalse("the picker closes", shown.isShowing());
    }

    @Test
    public void thePickerClosesWhenTheMenuIsRecreated() throws Exception {
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal");
        InventApp.getPrefs().edit().putBoolean("CustomMenu/HowToAddItemInfo", false).commit();
        MenuActivity menu = MenuSectionsTest.loggedIn(app);
        MenuScreens.tap(customPage(menu).recyclerView, 0);
        assertNotNull("the button picker opens", MenuScreens.shown(menu, MenuMainSwipeFragment.class, 100)
                .getChildFragmentManager().findFragmentByTag("PickMenuButtonDialog"));

        MenuActivity rotated = DialogRecreation.recreated(menu);
        // Waits up to 3000 ms for the recreated menu's swipe fragment, then expects no picker
        // under its tag.
        assertNull("the picker, its listener gone, is closed", MenuScreens.shown(rotated, MenuMainSwipeFragment.class, 3000)
                .getChildFragmentManager().findFragmentByTag("PickMenuButtonDialog"));
    }

    /** The custom menu page of the swiped menu. */
    private static CustomMenuMainFragment customPage(MenuActivity menu) throws Exception {
        MenuMainSwipeFragment swipe = MenuScreens.shown(menu, MenuMainSwipeFragment.class, 100);
        for (Fragment page : swipe.getChildFragmentManager().getFragments())
            if (page instanceof CustomMenuMainFragment) return (CustomMenuMainFragment) page;
        // Thrown rather than returning null, so each caller fails at the lookup with a message.
        throw new AssertionError("the custom menu page is there");
    }

    /** Two placed buttons (inventories to browse, price checker): a tap on each opens its own screen. */
    @Test
    public void aTappedButtonOpensItsScreen() throws Exception {
        // The extra key and value seed the placed buttons in the same bracketed code form the
        // first test reads back, here two codes separated by a comma.
        TAppInvent app = MenuScreens.started("Basic/SelectedProfile", "universal", "CustomMenuButtons",
                "[" + MenuButton.DOC_INVENT_BROWSE.code + "," + MenuButton.PRICE_CHECKER.code + "]");
        MenuActivity menu = MenuSectionsTest.loggedIn(app);
        CustomMenuMainFragment custom = customPage(menu);
        assertEquals(MenuButton.DOC_INVENT_BROWSE, custom.buttonAdapter.items.get(0));

        MenuScreens.tap(custom.recyclerView, 0);
        Intent browse = FreshInstall.nextStarted(menu, 5000);
        assertNotNull("the inventories' list opens", browse);
        assertEquals(DocumentBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The browse screen is expected to open on the frozen inventory type.
        assertEquals(DocumentType.dtFrozenInventory.code, browse.getIntExtra("docType", 0));

        // Two seconds pass between the taps, more than the one-second gap the menu buttons need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MenuScreens.tap(custom.recyclerView, 1);
        Intent checker = FreshInstall.nextStarted(menu, 5000);
        assertNotNull("the price checker opens", checker);
        // The price checker opens the document screen class of the selected profile, flagged with
        // isPriceChecker.
        assertEquals(app.selectedProfile.activityClass.getName(), checker.getComponent().getClassName());
        assertTrue(checker.getBooleanExtra("isPriceChecker", false));
    }
}
