/*
 * Holds a string preference edited through DoubleEditTextFragment. onSetInitialValue loads the
 * persisted string into storedValue; the fragment reads it when binding and updates it on OK
 * before calling persistValue.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import pl.com.galnolix.android.inventapp.R;

public class DoubleEditTextPreference extends DialogPreference {

    public String storedValue;

    public DoubleEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // dla pewności
        setPositiveButtonText(null);
        setNegativeButtonText(null);

        setDialogTitle(getDialogTitle());

        setDialogMessage(getDialogMessage().toString());
    }

    @Override
    public final int getDialogLayoutResource() {
        return R.layout.content_settings_dialog_serial;
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        // defaultValue is ignored; with nothing persisted, storedValue becomes an empty string.
        this.storedValue = getPersistedString("");
    }

    /**
     * Stores the value under this preference's key; the dialog fragment calls it on OK.
     */
    public final boolean persistValue(String value) {
        return persistString(value);
    }
}
