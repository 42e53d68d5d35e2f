/*
 * Robolectric tests of the general settings section, each opened through SettingsScreens. Picking
 * English in the language dialog stores en. A maximum quantity of 0 is refused with a message and
 * the old value kept. The login method is written only when its dialog is confirmed, and
 * confirming it also sets the login security. Dialogs are reached either by fragment tag or as the
 * latest dialog Robolectric tracked.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The general settings: the language choice is stored; a maximum quantity of zero is refused. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    @Test
    public void choosingEnglishStoresTheLanguage() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_general_preference_fragment");
        SettingsScreens.click(general, "Basic/Language");
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChooseLanguageDialogFragment");
        assertNotNull("the language dialog opens", chooser);
        ((RadioButton) chooser.getDialog().findViewById(R.id.language_en)).performClick();
        // The read follows the radio click with no idle step, so the language is expected to be
        // written during the click itself.
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(activity).getString("Basic/Language", null));
    }

    @Test
    public void aMaximumQuantityOfZeroIsRefused() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_general_preference_fragment");
        // before may be null; whatever it holds is the value the refused 0 must leave untouched.
        String before = PreferenceManager.getDefaultSharedPreferences(activity).getString("Basic/DocumentMaxQuantity", null);
        SettingsScreens.click(general, "Basic/DocumentMaxQuantity");
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(android.R.id.edit)).setText("0");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so runUntil only lets the 300 limit of queued work run,
        // giving the refusal dialog time to appear before it is checked.
        FreshInstall.runUntil(() -> false, 300);
        assertEquals(before, PreferenceManager.getDefaultSharedPreferences(activity).getString("Basic/DocumentMaxQuantity", null));
        assertTrue("the refusal is shown", SettingsScreens.dialogShows(activity.getString(R.string.number_less_than_one)));
    }

    @Test
    public void theLoginModeIsStoredOnConfirmOnly() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_general_preference_fragment");
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String before = prefs.getString("Basic/LoginMethod", null);
        SettingsScreens.click(general, "Basic/LoginMethod");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_login_alpha)).performClick();
        // Choosing alpha and then pressing the negative button must leave the stored login method
        // at its earlier value.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SettingsScreens.idle();
        assertEquals(before, prefs.getString("Basic/LoginMethod", null));

        SettingsScreens.click(general, "Basic/LoginMethod");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_login_alpha)).performClick();
        // The same selection confirmed with the positive button is what writes both keys checked
        // below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();
        assertEquals("login_alpha", prefs.getString("Basic/LoginMethod", null));
        // Confirming login_alpha also sets the security key to no_password, although the test
        // never touched that key directly.
        assertEquals("no_password", prefs.getString("Basic/LoginMethodSecurity", null));
    }
}
