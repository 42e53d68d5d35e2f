/*
 * Goes from the settings About row to the About screen through the started intent. It checks that
 * the shown text begins with the package's version name. It also checks that a tap on the text
 * puts that same text on the clipboard.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The About row opens the About screen; it shows the installed version and a tap on it copies it. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {

    @Test
    public void aboutShowsTheVersionAndCopiesIt() throws Exception {
        SettingsActivity settings = SettingsScreens.open();
        SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(settings), "Headers/About");
        // The started intent is caught instead of followed, so the About activity is built from it
        // by hand.
        Intent next = FreshInstall.nextStarted(settings, 3000);
        assertNotNull(next);
        assertEquals(AboutAppInventActivity.class.getName(), next.getComponent().getClassName());
        // Built from the caught intent, so it gets whatever the settings screen put in it.
        AboutAppInventActivity about = Robolectric.buildActivity(AboutAppInventActivity.class, next).setup().get();
        String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        TextView shown = about.findViewById(R.id.about_tvAppVersion);
        assertFalse(String.valueOf(shown.getText()).isEmpty());
        // Only a prefix is required, so the shown text may carry more after the version.
        assertEquals(true, String.valueOf(shown.getText()).startsWith(String.valueOf(version)));
        shown.performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must hold the whole shown text, not just the version.
        assertEquals(String.valueOf(shown.getText()), String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }
}
