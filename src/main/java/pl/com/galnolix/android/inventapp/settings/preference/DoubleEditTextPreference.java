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
        this.F0 = null;
        this.G0 = null;

        this.C0 = this.C0;

        this.D0 = this.D0.toString();
    }

    @Override
    public final int getDialogLayoutResource() {
        // This layout must contain the view ids that DoubleEditTextFragment looks up.
        return R.layout.content_settings_dialog_serial;
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        // The default value is ignored; a missing persisted value becomes an empty string.
        this.storedValue = getPersistedString("");
    }
}
