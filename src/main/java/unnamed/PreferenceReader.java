/*
 * Reads integer preferences by name from a Context, with or without a boolean flag.
 */
package unnamed;

import android.content.Context;

public interface PreferenceReader {
    int readIntPref(Context context, String name, boolean flag);

    int readIntPrefOrDefault(Context context, String name);
}
