package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps the back key from closing a dialog that must be closed with its buttons. */
public final class KeyDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
