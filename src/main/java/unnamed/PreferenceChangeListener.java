/*
 * Callback taking a Preference and a new value and returning a boolean.
 */
package unnamed;

import androidx.preference.Preference;

public interface PreferenceChangeListener {
    boolean onPreferenceChange(Preference p0, Object p1);
}
