/*
 * Key listener that moves focus between EditText fields. A key press on a field that already holds
 * exactly two characters jumps to the next field. Delete pressed on an empty field jumps to the
 * third field given. Mode 0 and every other mode run the same checks.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class FocusAdvanceKeyListener implements View.OnKeyListener {
    public final int mode;
    public final EditText current;
    public final EditText next;
    public final EditText following;

    public FocusAdvanceKeyListener(EditText editText, EditText editText2, EditText editText3, int i) {
        this.mode = i;
        this.current = editText;
        this.next = editText2;
        this.following = editText3;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                // In this case any non-delete key is consumed even when next is null, so it never
                // reaches the field.
                if (this.current.getText().length() != 2
                        || keyEvent.getAction() != KeyEvent.ACTION_DOWN
                        || i == KeyEvent.KEYCODE_DEL) {
                    // Reached when the field does not hold exactly two characters, the event is
                    // not a key press, or the key is Delete. Only a Delete key-down on an empty
                    // field with a following field set is handled. Everything else returns false,
                    // so the field processes the key normally.
                    if (i != KeyEvent.KEYCODE_DEL
                            || this.current.getText().length() != 0
                            || keyEvent.getAction() != KeyEvent.ACTION_DOWN
                            || this.following == null) {
                        return false;
                    }
                    MathUtil.focusField(this.following);
                } else {
                    // Example: with "12" in current, pressing 3 moves focus to next and returns
                    // true, so the 3 is never typed into current.
                    EditText editText = this.next;
                    if (editText != null) {
                        MathUtil.focusField(editText);
                    }
                }
                break;
            default:
                if (this.current.getText().length() != 2
                        || keyEvent.getAction() != KeyEvent.ACTION_DOWN
                        || i == KeyEvent.KEYCODE_DEL) {
                    if (i != KeyEvent.KEYCODE_DEL
                            || this.current.getText().length() != 0
                            || keyEvent.getAction() != KeyEvent.ACTION_DOWN
                            || this.following == null) {
                        return false;
                    }
                    MathUtil.focusField(this.following);
                } else {
                    EditText editText2 = this.next;
                    if (editText2 != null) {
                        MathUtil.focusField(editText2);
                    }
                }
                break;
        }
        return true;
    }
}
