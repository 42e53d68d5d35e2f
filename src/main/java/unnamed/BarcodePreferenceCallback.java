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
        // Every mode other than 1 or 2, including 0, is routed to the device type handler.
        switch (mode) {
            case 1:
                return BarcodePreferenceFragment.onWorkTypeChange(this.fragment, preference, newValue);
            case 2:
                return BarcodePreferenceFragment.onCameraBarcodeChange(this.fragment, preference, newValue);
            default:
                return BarcodePreferenceFragment.onDeviceTypeChange(this.fragment, preference, newValue);
        }
    }
}
