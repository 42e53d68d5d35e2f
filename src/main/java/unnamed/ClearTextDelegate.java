package unnamed;

import android.widget.EditText;

/** The clear-text end icon of a text field: clicking it empties textField (DispatchRunnable3 kind 1). */
public final class ClearTextDelegate {
    public final EditText textField;

    public ClearTextDelegate(EditText textField) {
        this.textField = textField;
    }
}
