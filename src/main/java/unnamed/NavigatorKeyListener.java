package unnamed;

import android.view.KeyEvent;
import android.view.View;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;

/**
 * Key listener of the document navigator view (profiles other than keyboard emulation, which
 * handles the key in its activity): Enter, when released, clicks the confirm button while it is
 * enabled and visible.
 */
public final class NavigatorKeyListener implements View.OnKeyListener {
    public final DocumentNavigatorFragment fragment;
    public final int kind;

    public NavigatorKeyListener(DocumentNavigatorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        View button = fragment.confirmButton;
        if (button != null && button.isEnabled() && button.getVisibility() == View.VISIBLE) {
            button.callOnClick();
            return true;
        }
        return false;
    }
}
