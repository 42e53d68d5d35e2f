/*
 * A preference that takes its id from the public itemId field rather than from the base class, and
 * clears the state's dirty flag after the base n has run.
 */
package unnamed;

import android.content.Context;

import androidx.preference.Preference;

public final class TimestampPreference extends Preference {
    public long itemId;

    @Override
    public final long getId() {
        return this.itemId;
    }

    @Override
    public final void n(PreferenceState bgColor) {

        super.n(bgColor);
        bgColor.dirty = false;
    }


    public TimestampPreference(Context context) {
        super(context);
    }
}
