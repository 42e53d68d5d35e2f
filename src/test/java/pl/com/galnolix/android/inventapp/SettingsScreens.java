package pl.com.galnolix.android.inventapp;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Settings tests: a fresh install started from the launcher goes on to the settings; their rows are clicked as views. */
public final class SettingsScreens {

    private SettingsScreens() {
    }

    /** The settings screen a fresh install opens after its start screen. */
    public static SettingsActivity open() throws Exception {
        Application app = FreshInstall.installed(System.currentTimeMillis());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(FreshInstall.runUntil(() -> ((TAppInvent) app).initFinished, 30000));
        FreshInstall.runUntil(() -> false, 300);
        main.progressLayout.performClick();
        Intent next = FreshInstall.nextStarted(main, 5000);
        assertNotNull("the start screen goes on", next);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 200);
        return settings;
    }

    /** The fragment shown in the settings frame. */
    public static Fragment shown(SettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.all_settings_frame);
    }

    /** Clicks the row of the given key on the preference screen shown (scrolled into view first). */
    public static void click(PreferenceFragmentCompat fragment, String key) throws Exception {
        Preference preference = fragment.findPreference(key);
        assertNotNull(key, preference);
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(preference);
        assertTrue(key + " is listed", position >= 0);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(key + " is shown", holder);
        assertTrue(key + " takes the click", holder.itemView.performClick());
        FreshInstall.runUntil(() -> false, 200);
    }

    /** Opens a section of the settings root by its row. */
    public static Fragment section(SettingsActivity activity, String key) throws Exception {
        click((PreferenceFragmentCompat) shown(activity), key);
        activity.getSupportFragmentManager().executePendingTransactions();
        FreshInstall.runUntil(() -> false, 200);
        return shown(activity);
    }

    /** Whether a dialog on screen shows the given text. */
    public static boolean dialogShows(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && holds(dialog.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    /** Whether a view tree (laid out) shows the given text. */
    public static boolean shows(View root, String text) {
        return holds(root, text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) view).getText()).contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Lets the main looper run what the clicks posted. */
    public static void idle() throws InterruptedException {
        FreshInstall.runUntil(() -> false, 300);
    }

    /** Measures and lays out a view tree (a dialog's window) as a screen of 480x800 would, then lets the looper run. */
    public static void layOut(View root) throws InterruptedException {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        idle();
    }
}
