/*
 * Drives the barcode-reader settings screen. It inflates pref_barcode, registers it with a
 * PreferenceSearchController, and wires BarcodePreferenceCallback and CallbackDispatcher
 * listeners, while public static entry points forward to private handlers. The app's barcode
 * reader is closed in onCreateView and reopened in onDestroyView, so it stays off while this view
 * exists. The camera scanner switch and the device type are kept consistent: turning the camera on
 * forces the device type to "Spoof" and locks it and the port, and the camera options are enabled
 * only while the device type is "Spoof". The framework never stores the work type; the handler
 * writes it.
 */
package pl.com.galnolix.android.inventapp.settings;

import unnamed.InventApp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import pl.com.galnolix.android.commonui.SerialPortPreferenceCompat;
import pl.com.galnolix.android.commonui.SerialPortPreferenceDialog;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.ChooseScannerFastTypeDialog;

import unnamed.BarcodePreferenceCallback;
import unnamed.CallbackDispatcher;
import unnamed.UiHelpers;
import androidx.lifecycle.LifecycleOwner;
import unnamed.PreferenceSearchController;
import unnamed.PreferenceSettingsBuilder;
import pl.com.galnolix.android.inventapp.R;

public class BarcodePreferenceFragment extends PreferenceFragmentCompat {
    private final PreferenceSearchController search = new PreferenceSearchController();
    /**
     * Set in onCreateView, like the preference fields below; all of them are null until then, so
     * the handlers and setAvailability methods must not run earlier.
     */
    SharedPreferences sharedPreferences;
    SerialPortPreferenceDialog port;
    ListPreference deviceType;
    ListPreference workType;
    SwitchPreferenceCompat cameraBarcodePreference;
    SwitchPreferenceCompat cameraVibration;
    SwitchPreferenceCompat soundAfterScan;
    Preference soundRingtone;

    /**
     * Always returns false, so the framework never stores newValue itself. Choosing "Fast" only
     * opens ChooseScannerFastTypeDialog and leaves the stored and shown value untouched here. Any
     * other value is treated as "Normal": WorkType is written with a synchronous commit, both
     * fast-type flags are cleared, and then the shown value is set to match.
     */
    private boolean handleWorkTypeChange(@NonNull Preference preference, @NonNull Object newValue) {
        String value = newValue.toString();
        if (value.equals("Fast")) {
            DialogFragment newFragment = new ChooseScannerFastTypeDialog();
            newFragment.show(Objects.requireNonNull(getChildFragmentManager()), "ChooseScannerFastTypeDialog");
            return false;
        } else {
            sharedPreferences.edit().putString("BarcodeReader/WorkType", "Normal").commit();
            sharedPreferences.edit().putBoolean("BarcodeReader/FastTypeDocuments", false).apply();
            sharedPreferences.edit().putBoolean("BarcodeReader/FastTypeComplement", false).apply();
            onChangeBarcodeWorkType("Normal");
        }
        return false;
    }

    @MainThread
    private boolean handleDeviceTypeChange(@NonNull Preference preference, @NonNull Object newValue) {
        // This is true only when newValue equals Boolean.TRUE. The device type is read from stored
        // preferences, which inside a change listener still hold the value from before this
        // change.
        boolean value = newValue.equals(true);
        String deviceType = sharedPreferences.getString("BarcodeReader/DeviceType", "");
        setAvailabilityDedicatedScanner(deviceType, value);
        return true;
    }

    @MainThread
    private static boolean handleSoundAfterScanChange(Preference soundRingtone, @NonNull Preference preference, @NonNull Object newValue) {
        // The cast expects a Boolean, as a switch preference supplies. The ringtone entry is shown
        // only while sound after scan is on, and returning true lets the switch store its new
        // state.
        soundRingtone.setVisible((Boolean) newValue);

        return true;
    }

    @MainThread
    private boolean handleCameraBarcodeChange(@NonNull Preference preference, @NonNull Object newValue) {
        // Passes the new value's string form; any string other than "Spoof" unchecks and disables
        // the camera options.
        setAvailabilityCameraBarcode(newValue.toString());
        return true;
    }

    private boolean launchRingtonePicker(@NonNull Preference preference) {
        // Get the Uri of the Default Notification Sound
        Uri defaultRingtone = RingtoneManager.getActualDefaultRingtoneUri(InventApp.app.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
        String ringtoneString = InventApp.getPrefs().getString("CameraBarcodeReader/SoundRingtone", "");

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.title_camera_scan_sound));
        // An empty stored value means no sound has been picked yet, so the picker preselects the
        // default notification sound instead.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneString.isEmpty() ? defaultRingtone : Uri.parse(ringtoneString));
        // Request code 5 is the one onActivityResult checks before it saves the picked sound.
        startActivityForResult(intent, 5);
        return true;
    }

    // Entry points used by the preference listener classes.
    public static boolean onWorkTypeChange(BarcodePreferenceFragment fragment, Preference preference, Object newValue) {
        return fragment.handleWorkTypeChange(preference, newValue);
    }

    public static boolean onCameraBarcodeChange(BarcodePreferenceFragment fragment, Preference preference, Object newValue) {
        return fragment.handleCameraBarcodeChange(preference, newValue);
    }

    public static boolean onRingtoneClick(BarcodePreferenceFragment fragment, Preference preference) {
        return fragment.launchRingtonePicker(preference);
    }

    /**
     * Static because it needs only the ringtone preference, not a fragment instance.
     */
    public static boolean onSoundAfterScanChange(Preference soundRingtone, Preference preference, Object newValue) {
        return handleSoundAfterScanChange(soundRingtone, preference, newValue);
    }

    public static boolean onDeviceTypeChange(BarcodePreferenceFragment fragment, Preference preference, Object newValue) {
        return fragment.handleDeviceTypeChange(preference, newValue);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preference library runs this during onCreate, before onCreateView, which is why
        // onCreateView can look the preferences up by key.
        setPreferencesFromResource(R.xml.pref_barcode, rootKey);

        search.setupWithFragment(this, R.xml.pref_barcode, rootKey);

        setRingtoneSelect();
        setKeyboardEmulation();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recycler =
                view.findViewById(androidx.preference.R.id.recycler_view);
        if (recycler != null) {
            // Lets list content scroll into the padding area instead of being clipped at it.
            recycler.setClipToPadding(false);
            recycler.setTag(2131363220, Boolean.TRUE);
        }

        FragmentActivity activity = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();

        // The registry is attached to the activity and view lifecycle before refresh, and refresh
        // runs between setBarcodeDependencies and addBarcodeSettings.
        search.attach(activity, lifecycleOwner);
        PreferenceSettingsBuilder builder = new PreferenceSettingsBuilder(search);
        builder.setBarcodeDependencies();
        search.clearIndex();
        builder.addBarcodeSettings();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((TAppInvent) InventApp.app).closeBarcodeReader();
        sharedPreferences = InventApp.getPrefs();

        // A key missing from pref_barcode would leave its field null.
        port = findPreference("BarcodeReader/Port");
        deviceType = findPreference("BarcodeReader/DeviceType");
        workType = findPreference("BarcodeReader/WorkType");
        cameraBarcodePreference = findPreference("CameraBarcodeReader/Enabled");
        cameraVibration = findPreference("CameraBarcodeReader/VibrateAfterScan");
        soundAfterScan = findPreference("CameraBarcodeReader/SoundAfterScan");
        soundRingtone = findPreference("CameraBarcodeReader/SoundRingtone");

        // Being non-persistent, the framework never writes WorkType; handleWorkTypeChange writes
        // it itself.
        workType.setPersistent(false);
        // Set the new on preference change.
        workType.setOnPreferenceChangeListener(new BarcodePreferenceCallback(this, 1));


        // Must follow the field assignments, because it dereferences them to set the initial
        // enabled states from stored values.
        disablePreferences();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setKeyboardEmulation() {
        // requireNonNull makes a missing camera switch or device type key fail at once instead of
        // leaving that preference without its listener.
        Preference deviceTypePreference = findPreference("BarcodeReader/DeviceType");
        Objects.requireNonNull((SwitchPreferenceCompat) findPreference("CameraBarcodeReader/Enabled")).setOnPreferenceChangeListener(new BarcodePreferenceCallback(this, 2));
        Objects.requireNonNull(deviceTypePreference).setOnPreferenceChangeListener(new BarcodePreferenceCallback(this, 3));
    }

    private void disablePreferences() {
        // Example: stored device type "Spoof" with the camera on disables the device type and port
        // and enables the camera options. An empty stored type with the camera off enables the
        // device type and port, but unchecks and disables the camera switch and its options.
        String deviceType = sharedPreferences.getString("BarcodeReader/DeviceType", "");
        boolean cameraBarcodePreferenceValue = sharedPreferences.getBoolean("CameraBarcodeReader/Enabled", false);

        setAvailabilityDedicatedScanner(deviceType, cameraBarcodePreferenceValue);
        setAvailabilityCameraBarcode(deviceType);
    }

    private void setRingtoneSelect() {
        Preference ringtoneSound = findPreference("CameraBarcodeReader/SoundRingtone");
        Preference ringtoneSoundAfterScan = findPreference("CameraBarcodeReader/SoundAfterScan");

        // Returns without wiring anything when either key is absent from the XML.
        if (ringtoneSound == null || ringtoneSoundAfterScan == null)
            return;


        ringtoneSoundAfterScan.setOnPreferenceChangeListener(new CallbackDispatcher(0, ringtoneSound));
        // Defaults to true when unset, so the ringtone entry starts visible.
        ringtoneSound.setVisible(InventApp.getPrefs().getBoolean("CameraBarcodeReader/SoundAfterScan", true));
        ringtoneSound.setOnPreferenceClickListener(new BarcodePreferenceCallback(this, 0));
    }

    private void setAvailabilityDedicatedScanner(@NonNull String deviceType, boolean cameraBarcodePreferenceValue) {
        Preference deviceTypePreference = this.deviceType;

        // With the camera scanner on, the device type is forced to "Spoof" and both it and the
        // port are locked. setValue runs only when the stored type differs from "Spoof".
        if (cameraBarcodePreferenceValue) {
            deviceTypePreference.setEnabled(false);
            port.setEnabled(false);
            if (!deviceType.equals("Spoof"))
                this.deviceType.setValue("Spoof");
        } else {
            deviceTypePreference.setEnabled(true);
            port.setEnabled(true);
        }
    }

    /**
     * The camera options are available only for "Spoof". Any other value, including an empty one,
     * gives them all false and also unchecks the camera switch.
     */
    private void setAvailabilityCameraBarcode(@NonNull String deviceType) {
        boolean isSpoof = deviceType.equals("Spoof");

        if (!isSpoof) {
            cameraBarcodePreference.setChecked(false);
            cameraBarcodePreference.setEnabled(false);
            cameraVibration.setEnabled(false);
            soundAfterScan.setEnabled(false);
            soundRingtone.setEnabled(false);
        } else {
            cameraBarcodePreference.setEnabled(true);
            cameraVibration.setEnabled(true);
            soundAfterScan.setEnabled(true);
            soundRingtone.setEnabled(true);
        }
    }

    @Override
    public void onDisplayPreferenceDialog(@NonNull Preference preference) {
        @Nullable SerialPortPreferenceCompat dialogFragment = null;
        // Serial port preferences get a SerialPortPreferenceCompat dialog that receives the
        // preference key as its "key" argument. Every other preference falls through to the
        // library's own dialog handling.
        if (preference instanceof SerialPortPreferenceDialog) {
            String key = preference.getKey();
            dialogFragment = new SerialPortPreferenceCompat();
            Bundle bundle = new Bundle(1);
            bundle.putString("key", key);
            dialogFragment.setArguments(bundle);
        }

        if (dialogFragment != null) {
            // The target fragment links the dialog back to this fragment, and the tag is the one
            // the preference library uses for its own dialogs.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(this.getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, not only the first one.
        PreferenceSearchController.applyRouteArguments(this);
    }

    @Override
    public void onDestroyView() {
        ((TAppInvent) InventApp.app).initBarcodeReader();
        // Search is detached and reset before super tears the view down. The initBarcodeReader
        // call above balances the close in onCreateView.
        search.detach();
        search.resetSearchState();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // By now onDestroyView has already detached the controller; this reports the end of the
        // fragment itself.
        search.onFragmentDestroyed();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 5 that carries data is handled, so a cancelled
        // picker leaves the stored sound unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 5 && data != null) {
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // The picker returns a null URI when silence is chosen. That is stored as an empty
            // string, so the next launch preselects the default notification sound.
            UiHelpers.preferencesEditor((TAppInvent) InventApp.app).putString("CameraBarcodeReader/SoundRingtone",
                    ringtone == null ? "" : ringtone.toString()).apply();
        }
    }

    /**
     * Only changes the shown value: workType is non-persistent, so setValue writes nothing to
     * preferences.
     */
    public void onChangeBarcodeWorkType(String barcodeWorkType) {
        workType.setValue(barcodeWorkType);
    }
}
