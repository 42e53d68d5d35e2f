package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * The end icon of a password field: it shows or hides the text (ClickActionListener kind 1) and
 * its checked state tells which.
 */
public final class PasswordToggleDelegate {
    public EditText textField;
    public ImageButton endIcon;

    public PasswordToggleDelegate(EditText textField, ImageButton endIcon) {
        this.textField = textField;
        this.endIcon = endIcon;
    }

    /** The icon shows "hidden" while the password transformation is on. */
    public void refreshIconState() {
        if (this.endIcon != null && this.textField != null) {
            this.endIcon.setActivated(!(this.textField.getTransformationMethod() instanceof PasswordTransformationMethod));
        }
    }
}
