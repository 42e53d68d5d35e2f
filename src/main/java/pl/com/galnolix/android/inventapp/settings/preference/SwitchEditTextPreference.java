/*
 * Dialog-backed preference holding one string. The string is loaded from storage when the
 * preference is initialised, shown in the switch/edit-text dialog layout, and written back through
 * persistValue when the dialog is confirmed.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import pl.com.galnolix.android.inventapp.R;

public class SwitchEditTextPreference extends DialogPreference {

    public String text;

    public SwitchEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogTitle(getDialogTitle());
        // Requires a dialog message in the XML attributes, since toString() is called on it
        // directly.
        setDialogMessage(getDialogMessage().toString());
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        // The stored string wins, and the XML default, which may be null, applies only when
        // nothing is stored yet.
        text = getPersistedString((String) defaultValue);
    }

    @Override
    public final int getDialogLayoutResource() {
        return R.layout.dialog_switch_edit_text_preference;
    }

    /**
     * Stores the value under this preference's key; the dialog fragment calls it on OK.
     */
    public final boolean persistValue(String value) {
        return persistString(value);
    }

}
