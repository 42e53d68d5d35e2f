/*
 * Drives the barcode settings section through real clicks on its preferences and dialogs, calling
 * idle after each click so posted dialogs and fragments appear. The first test picks Fast in the
 * work type list. It then ticks one box in the fast type dialog and presses OK, and checks both
 * the stored preferences and the list's value. The second test picks the Spoof device type and
 * flips the camera switch on and then off. It checks that the device type and port rows are
 * disabled while the camera is on and enabled again once it is off.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.content.SharedPreferences;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The barcode reader: choosing the fast work type asks where it applies and stores it on OK; the camera reader turned
 * off gives the serial device settings back.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeSettingsTest {

    @Test
    public void fastWorkTypeIsStoredWithItsDocumentsChoice() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat barcode = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_barcode_preference_fragment");
        SettingsScreens.click(barcode, "BarcodeReader/WorkType");
        ListPreference workType = barcode.findPreference("BarcodeReader/WorkType");
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row position comes from the preference's values, so the click follows the order of
        // the list entries.
        int fast = workType.findIndexOfValue("Fast");
        list.getListView().performItemClick(list.getListView().getChildAt(fast), fast, fast);
        SettingsScreens.idle();
        // The fast type dialog is a child fragment of the settings fragment, found by its tag only
        // after idling.
        DialogFragment fastType = (DialogFragment) barcode.getChildFragmentManager().findFragmentByTag("ChooseScannerFastTypeDialog");
        assertNotNull("the fast type dialog opens", fastType);
        ((CheckBox) fastType.getDialog().findViewById(R.id.dialog_barcode_worktype_quick_text_typing_document_edit_field)).setChecked(true);
        fastType.getDialog().findViewById(R.id.dialog_splitscreen_common_button_ok).performClick();
        SettingsScreens.idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("Fast", prefs.getString("BarcodeReader/WorkType", null));
        // The default passed is true, so false can only come from the dialog writing it after the
        // box was ticked.
        assertFalse(prefs.getBoolean("AppStart/UpdatePositionDoc", true));
        // Checks the preference object as well as the store, so the shown choice matches what was
        // saved.
        assertEquals("Fast", workType.getValue());
    }

    @Test
    public void theCameraTurnedOffEnablesTheSerialDeviceSettings() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat barcode = (PreferenceFragmentCompat) SettingsScreens.section(activity, "app_settings_barcode_preference_fragment");
        SettingsScreens.click(barcode, "BarcodeReader/DeviceType");
        ListPreference deviceType = barcode.findPreference("BarcodeReader/DeviceType");
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // Spoof is chosen because the camera switch has to be enabled for the toggles below.
        int spoof = deviceType.findIndexOfValue("Spoof");
        list.getListView().performItemClick(list.getListView().getChildAt(spoof), spoof, spoof);
        SettingsScreens.idle();
        SwitchPreferenceCompat camera = barcode.findPreference("CameraBarcodeReader/Enabled");
        assertTrue("the camera may be chosen for the spoof device", camera.isEnabled());

        SettingsScreens.click(barcode, "CameraBarcodeReader/Enabled");
        assertTrue(camera.isChecked());
        // While the camera is on, the device type and port rows are disabled.
        assertFalse("the camera takes the device type", deviceType.isEnabled());
        assertFalse(barcode.findPreference("BarcodeReader/Port").isEnabled());

        // The second click turns the camera off again, and the rows checked above must come back
        // enabled.
        SettingsScreens.click(barcode, "CameraBarcodeReader/Enabled");
        assertFalse(camera.isChecked());
        assertTrue("the camera switch stays", camera.isEnabled());
        assertTrue("the device type is given back", deviceType.isEnabled());
        assertTrue(barcode.findPreference("BarcodeReader/Port").isEnabled());
    }
}
