package unnamed;

import android.view.View;

/**
 * The item edit dialog that the IME "done" keys of its fields act on (EditorActionListener2,
 * ControlRunnable kind 27): host is the dialog; increase picks applying the entered price over
 * saving the item (thin evidence: named after its use); nextFocusView is the field after the
 * dialog's own ones, if any.
 */
public final class GrossItemEditHelper {
    public final Object host;
    public boolean increase;
    public View nextView;

    public GrossItemEditHelper(Object host) {
        this.host = host;
    }

    public View nextFocusView() {
        return nextView;
    }
}
