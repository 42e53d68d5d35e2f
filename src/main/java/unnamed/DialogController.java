package unnamed;

import android.view.KeyEvent;

/**
 * The window's panel owner as the panel's content frame sees it: it takes key events first and
 * closes panels.
 */
public interface DialogController {
    /** True when the key event was consumed. */
    boolean handleKeyEvent(KeyEvent keyEvent);

    /** The panel state at index (0 is the options panel). */
    ViewState getItemAt(int index);

    /** Closes the panel of state; doCallback says whether the window callback hears of it. */
    void dismissItem(ViewState state, boolean doCallback);
}
