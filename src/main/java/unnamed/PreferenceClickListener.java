/*
 * One listener class serves several settings preferences. index picks the
 * HeadersPreferenceFragment handler: 0 to 4 select serialize, profile list, archive, changelog and
 * about, and any other index selects show logs. As a result listener, it passes the chosen
 * DeviceProfile to onDeviceProfileChosen.
 */
package unnamed;

import androidx.preference.Preference;

import pl.com.galnolix.android.inventapp.settings.HeadersPreferenceFragment;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener, ResultListener {

    public final int index;
    public final HeadersPreferenceFragment fragment;

    public PreferenceClickListener(HeadersPreferenceFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a DeviceProfile; anything else fails with ClassCastException.
        HeadersPreferenceFragment.onDeviceProfileChosen(fragment, (DeviceProfile) result);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int i = index;
        HeadersPreferenceFragment f = fragment;
        switch (i) {
            case 0: return HeadersPreferenceFragment.onSerializeAppClicked(f, preference);
            case 1: return HeadersPreferenceFragment.onProfileListClicked(f, preference);
            case 2: return HeadersPreferenceFragment.onArchiveClicked(f, preference);
            case 3: return HeadersPreferenceFragment.onChangelogClicked(f, preference);
            case 4: return HeadersPreferenceFragment.onAboutClicked(f, preference);
            default: return HeadersPreferenceFragment.onShowLogsClicked(f, preference);
        }
    }
}
