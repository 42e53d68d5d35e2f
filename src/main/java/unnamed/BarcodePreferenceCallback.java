package unnamed;

import androidx.preference.Preference;

import pl.com.galnolix.android.inventapp.settings.BarcodePreferenceFragment;

/**
 * One listener instance serves several preferences of the fragment. The mode value picks which
 * fragment handler a value change is routed to.
 */
public final class BarcodePreferenceCallback implements androidx.preference.Preference.OnPreferenceClickListener, androidx.preference.Preference.OnPreferenceChangeListener {
    public final BarcodePreferenceFragment fragment;
    public final int mode;

    public BarcodePreferenceCallback(BarcodePreferenceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return BarcodePreferenceFragment.onRingtoneClick(this.fragment, preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Mode 2 is the camera switch: its Boolean enables or disables the device type and port.
        // Mode 3 is the device type: its text enables or disables the camera options.
        switch (mode) {
            case 1:
                return BarcodePreferenceFragment.onWorkTypeChange(this.fragment, preference, newValue);
            case 2:
                return BarcodePreferenceFragment.onDeviceTypeChange(this.fragment, preference, newValue);
            default:
                return BarcodePreferenceFragment.onCameraBarcodeChange(this.fragment, preference, newValue);
        }
    }
}
