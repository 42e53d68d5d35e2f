/*
 * Drives the settings screens under Robolectric to check three read-only views: an event log
 * chosen from a file list, the changelog screen and the licences dialog. The log test writes a
 * two-line file into the app's data directory, picks it in the TDialogSelection list and counts
 * the rows of the opened ShowLogsFragment. The second test catches the intent the changelog row
 * starts, builds ChangelogActivity from it and reads its laid-out text. It then opens the licences
 * dialog from AboutAppInventActivity and decodes the page loaded into its WebView.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.settings.dialog.TDialogSelection;

import unnamed.LogAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event log chosen from the settings shows its lines; the licences list the libraries; the changelog lists its entry. */
@RunWith(RobolectricTestRunner.class)
public class LogsAndLicencesTest {

    @Test
    public void aChosenLogShowsItsLines() throws Exception {
        // The settings activity is opened first so that its data directory is known before the log
        // file is written there.
        SettingsActivity activity = SettingsScreens.open();
        // The name is kept so the file can be found by name in the offered list further down.
        File log = new File(activity.getApplicationInfo().dataDir, "inventapp_7.log");
        // Two newline-terminated lines are written, which is why two rows are expected at the end.
        Files.write(log.toPath(), "pierwszy wpis\ndrugi wpis\n".getBytes());
        SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(activity), "Headers/ShowLogs");
        // The file chooser is found by its tag in the activity's own fragment manager, not a child
        // manager.
        TDialogSelection files = (TDialogSelection) activity.getSupportFragmentManager().findFragmentByTag("TAG_MENUITEM_SELECTFILE");
        assertNotNull("the log files are offered", files);
        AbsListView list = files.listView;
        int position = -1;
        // Each adapter item is cast to File and matched on name, so the position of the written
        // log is found wherever the list sorts it; with several matches the last one is kept.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (log.getName().equals(((File) list.getAdapter().getItem(i)).getName())) position = i;
        assertTrue("the log is listed", position >= 0);
        // The click passes no view and uses the position as the row id as well, which is enough
        // for the list to report the chosen file.
        list.performItemClick(null, position, position);
        // Pending transactions are run so the log fragment replaces the settings screen before the
        // shown fragment is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = SettingsScreens.shown(activity);
        assertTrue("the log opens", shown instanceof ShowLogsFragment);
        ShowLogsFragment logs = (ShowLogsFragment) shown;
        // The log rows are loaded after the fragment appears, so the test waits through
        // FreshInstall.runUntil until the adapter is set and fails if that does not happen within
        // the 3000 limit.
        assertTrue(FreshInstall.runUntil(() -> logs.logList.getAdapter() != null, 3000));
        LogAdapter lines = (LogAdapter) logs.logList.getAdapter();
        // One row per written line: "pierwszy wpis" and "drugi wpis" give 2.
        assertEquals(2, lines.getItemCount());
    }

    @Test
    public void theLicencesListTheLibrariesAndTheChangelogListsItsEntry() throws Exception {
        SettingsActivity settings = SettingsScreens.open();
        SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(settings), "Headers/Changelog");
        // Clicking the changelog row starts an activity; the started intent is taken here instead
        // of being run, so its target class can be checked.
        Intent changelog = FreshInstall.nextStarted(settings, 2000);
        assertNotNull(changelog);
        assertEquals(ChangelogActivity.class.getName(), changelog.getComponent().getClassName());
        // The changelog activity is built from the caught intent, so it receives whatever extras
        // the settings row put in.
        ChangelogActivity changes = Robolectric.buildActivity(ChangelogActivity.class, changelog).setup().get();
        assertNotNull(((androidx.recyclerview.widget.RecyclerView) changes.findViewById(R.id.list_changelog)).getAdapter());
        // The decor view is laid out before the text checks, because a RecyclerView creates its
        // rows only during layout.
        SettingsScreens.layOut(changes.getWindow().getDecorView());
        assertTrue("the version is listed", SettingsScreens.shows(changes.getWindow().getDecorView(), "1.0"));
        assertTrue("with its entry", SettingsScreens.shows(changes.getWindow().getDecorView(), "Pierwsza wersja aplikacji."));

        AboutAppInventActivity about = Robolectric.buildActivity(AboutAppInventActivity.class).setup().get();
        about.findViewById(R.id.about_btnLicenses).performClick();
        // The condition is never true, so this just runs for the full 300 limit, giving the dialog
        // time to show; the result is ignored.
        FreshInstall.runUntil(() -> false, 300);
        // The newest dialog Robolectric recorded is taken as the licences dialog.
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue("the licences are shown", licences != null && licences.isShowing());
        WebView page = findWebView(licences.getWindow().getDecorView());
        assertNotNull(page);
        // The WebView's last loaded data is Base64-encoded, so it is decoded and read as UTF-8 to
        // get the HTML text.
        String html = new String(android.util.Base64.decode(shadowOf(page).getLastLoadData().data, android.util.Base64.DEFAULT), "UTF-8");
        // The HTML itself is the failure message, so a failing run prints the page that was
        // actually shown.
        assertTrue(html, html.contains("AndroidX") && html.contains("ANR-WatchDog"));
    }

    /**
     * Depth-first search of the view tree: returns the view itself if it is a WebView, else the
     * first WebView found among its children in order, or null when there is none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
