package pl.com.galnolix.android.inventapp;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;
import unnamed.MainScreenSection;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu screen of a new install: preferences set before the start, then MenuActivity on the initialised app. */
public final class MenuScreens {
    private MenuScreens() {
    }

    /** A new install with the given preferences (name, value pairs) written before the app initialises. */
    public static TAppInvent started(String... prefs) throws Exception {
        return (TAppInvent) FreshInstall.launched(prefs).getApplication();
    }

    public static MenuActivity menu() throws Exception {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        return activity;
    }

    /** The screen MenuActivity shows once its threads have posted it. */
    public static <T extends Fragment> T shown(MenuActivity activity, Class<T> type, long millis) throws Exception {
        Fragment[] found = new Fragment[1];
        FreshInstall.runUntil(() -> type.isInstance(found[0] = activity.getSupportFragmentManager()
                .findFragmentById(R.id.menu_main_layout)), millis);
        assertTrue("shown: " + type.getSimpleName() + ", found " + found[0], type.isInstance(found[0]));
        return type.cast(found[0]);
    }

    /**
     * After a document type button of the menu: its type's section is shown, and its "new document" button is
     * pressed (once the section takes clicks); the section.
     */
    public static MenuMainFragment newDocumentInSection(MenuActivity activity) throws Exception {
        MenuMainFragment[] section = new MenuMainFragment[1];
        assertTrue("the type's section is shown", FreshInstall.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.menu_main_layout) instanceof MenuMainFragment
                && (section[0] = (MenuMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_main_layout))
                .menuCode == MainScreenSection.DOCUMENTS_WITH_TYPE && section[0].getView() != null, 3000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        section[0].requireView().findViewById(R.id.card_document_type_new).performClick();
        FreshInstall.runUntil(() -> false, 300);
        return section[0];
    }

    /** A tap on the item at the position of a list, as a finger gives it. */
    public static void tap(RecyclerView list, int position) throws Exception {
        assertTrue("the list shows item " + position, FreshInstall.runUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000));
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        FreshInstall.runUntil(() -> false, 300);
    }

    /**
     * From the main menu: the documents section, its group (groupButton) and the group's document type (typeButton)
     * tapped; a type that opens its own section is started there with its new document button. The start screen's
     * intent.
     */
    public static Intent newDocument(MenuActivity menu, int groupButton, int typeButton) throws Exception {
        FreshInstall.runUntil(() -> menu.findViewById(R.id.card_menu_documents) != null, 3000);
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // what the start screen asked for before
        }
        // The buttons ignore taps within a second of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu.findViewById(R.id.card_menu_documents).performClick();
        MenuMainFragment documents = shown(menu, MenuMainFragment.class, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        documents.requireView().findViewById(groupButton).performClick();
        FreshInstall.runUntil(() -> section(menu) == MainScreenSection.DOCUMENTS_GROUP, 2000);
        MenuMainFragment group = shown(menu, MenuMainFragment.class, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        group.requireView().findViewById(typeButton).performClick();
        Intent[] next = new Intent[1];
        FreshInstall.runUntil(() -> (next[0] = shadowOf(menu).getNextStartedActivity()) != null
                || section(menu) == MainScreenSection.DOCUMENTS_WITH_TYPE, 3000);
        if (next[0] == null) {
            newDocumentInSection(menu);
            next[0] = DocumentSetup.nextScreen(menu, 5000);
        }
        assertTrue("the document's start screen opens", next[0] != null);
        return next[0];
    }

    private static MainScreenSection section(MenuActivity menu) {
        Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.menu_main_layout);
        return shown instanceof MenuMainFragment ? ((MenuMainFragment) shown).menuCode : null;
    }
}
