package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import pl.com.galnolix.android.inventapp.ui.menu.PickMenuButtonDialog;

/**
 * Key handling of dialogs: kind 0 lets Enter press the given button, kind 1 (menu button picker)
 * lets Back return from a submenu to its parent list, kind 2 hands the keys to the activity
 * (keyboard-emulating scanners type into the screen behind the dialog).
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Object target;

    public DialogKeyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0:
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    ((View) target).performClick();
                    return true;
                }
                return false;
            case 1: {
                PickMenuButtonDialog picker = (PickMenuButtonDialog) target;
                if (keyCode == KeyEvent.KEYCODE_BACK && picker.selectedButton != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        picker.selectMenuButton(picker.parentType);
                    return true;
                }
                return false;
            }
            default:
                return ((Fragment) target).requireActivity().dispatchKeyEvent(event);
        }
    }
}
