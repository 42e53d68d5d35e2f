/*
 * A single-method callback that receives a PreferenceFragmentCompat and the Preference asking to
 * start a fragment, and returns a boolean.
 */
package unnamed;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public interface PreferenceFragmentStartListener {
    boolean onPreferenceStartFragment(PreferenceFragmentCompat preferenceFragmentCompat, Preference preference);
}
