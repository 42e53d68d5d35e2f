package unnamed;

import android.widget.AutoCompleteTextView;

/**
 * Follows whether the drop-down list of a field is showing; notifyPopupState is told the new state
 * while lastPopupShowing still holds the previous one.
 */
public class PopupWatcher {
    public final AutoCompleteTextView dropdown;
    public boolean lastPopupShowing;
    public PopupStateListener listener;

    public PopupWatcher(AutoCompleteTextView dropdown) {
        this.dropdown = dropdown;
    }

    public void notifyPopupState(boolean showing) {
        if (this.listener != null && showing != this.lastPopupShowing) {
            this.listener.onPopupStateChanged(showing);
        }
    }

    /** Told when the drop-down list opens or closes. */
    public interface PopupStateListener {
        void onPopupStateChanged(boolean showing);
    }
}
