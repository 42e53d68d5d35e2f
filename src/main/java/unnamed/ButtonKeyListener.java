package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.google.android.material.button.MaterialButton;

public final class ButtonKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final MaterialButton button;

    public ButtonKeyListener(MaterialButton materialButton, int kind) {
        this.kind = kind;
        this.button = materialButton;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                // All kinds act the same: Enter clicks the button when the key is released.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    this.button.callOnClick();
                    return true;
                }
                break;
            case 1:
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    this.button.callOnClick();
                    return true;
                }
                break;
            default:
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    this.button.callOnClick();
                    return true;
                }
                break;
        }
        // The Enter press is also consumed so the dialog does not act on it. Other keys
        // pass through.
        return keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
