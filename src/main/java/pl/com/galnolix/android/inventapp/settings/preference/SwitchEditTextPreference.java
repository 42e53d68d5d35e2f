package pl.com.galnolix.android.inventapp.settings.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Holds its current value in text, which SwitchEditTextFragment reads and writes.
 */
public class SwitchEditTextPreference extends DialogPreference {

    public String text;

    public SwitchEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        C0 = C0;
        D0 = D0.toString();
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        // A missing XML default gives null here.
        return a.getString(index);
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        // The default value must be a String or null, otherwise the cast throws.
        text = f((String) defaultValue);
    }

    @Override
    public final int G() {
        return 2131558741;
    }

}
