package pl.com.galnolix.android.inventapp.settings;

import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public class LabelsPreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_labels, rootKey);
        // Without a data module, online mode is assumed. The host preference receives the inverse
        // of online mode; requireNonNull fails at once if pref_labels lacks that key.
        boolean isOnLineMode = TAppInvent.getApp().getDataModule()!=null ? TAppInvent.getApp().isOnlineMode() : true;
        Objects.requireNonNull((EditTextPreference) findPreference("KKServer/Host")).a(!isOnLineMode);
    }
}
