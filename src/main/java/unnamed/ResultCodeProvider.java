/*
 * Preference reader with fixed answers: readIntPref always returns 0, and readIntPrefOrDefault
 * returns the constructor's resultCode, ignoring context and key.
 */
package unnamed;

import android.content.Context;

public final class ResultCodeProvider implements PreferenceReader {

    public final int resultCode;

    public ResultCodeProvider(final int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public final int readIntPref(final Context context, final String s, final boolean b) {
        return 0;
    }

    @Override
    public final int readIntPrefOrDefault(final Context context, final String s) {
        return this.resultCode;
    }
}
