package unnamed;

import android.widget.EditText;

import androidx.preference.EditTextPreference;

/** Sets up the edit field of a text preference when its dialog shows it. */
public interface EditTextBinder extends EditTextPreference.OnBindEditTextListener {
    void bind(EditText editText);

    @Override
    default void onBindEditText(EditText editText) {
        bind(editText);
    }
}
