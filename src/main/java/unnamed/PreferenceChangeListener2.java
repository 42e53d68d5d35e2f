/*
 * Callback taking a changed Preference and returning a boolean.
 */
package unnamed;

import androidx.preference.Preference;

public interface PreferenceChangeListener2 {
    boolean onPreferenceChanged(Preference preference);
}
