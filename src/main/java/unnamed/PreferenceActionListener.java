/*
 * One listener class serves six General settings entries, each registered as a click or a change
 * listener. kind picks the GeneralPreferenceFragment handler, and that handler's return value is
 * passed back to the preference framework.
 */
package unnamed;

import androidx.preference.Preference;

import pl.com.galnolix.android.inventapp.settings.GeneralPreferenceFragment;

/**
 * Click and change handler of the General settings screen. kind picks the entry: 0 Basic/ScreenOff
 * (change), 1 Basic/DocumentMaxQuantity (change), 2 language, 3 login method, 4 block add product,
 * 5 theme (clicks).
 */
public final class PreferenceActionListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final int kind;
    public final GeneralPreferenceFragment fragment;

    public PreferenceActionListener(GeneralPreferenceFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only kinds 0 and 1 handle changes; any other kind returns true, so the new value is
        // accepted as is.
        switch (kind) {
            case 0:
                return GeneralPreferenceFragment.onScreenOffChange(fragment, preference, newValue);
            case 1:
                return GeneralPreferenceFragment.onDocumentMaxQuantityChange(fragment, preference, newValue);
            default:
                return true;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only kinds 2 to 5 handle clicks; other kinds return false, which leaves the click to the
        // preference's default handling.
        switch (kind) {
            case 2:
                return GeneralPreferenceFragment.onLanguageClick(fragment, preference);
            case 3:
                return GeneralPreferenceFragment.onLoginMethodClick(fragment, preference);
            case 4:
                return GeneralPreferenceFragment.onBlockAddProductClick(fragment, preference);
            case 5:
                return GeneralPreferenceFragment.onThemeClick(fragment, preference);
            default:
                return false;
        }
    }
}
