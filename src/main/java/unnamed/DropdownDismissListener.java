/*
 * Records a dropdown dismissal on its DropdownController: it marks the controller dismissed,
 * stamps the time and sets it closed.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropdownController owner;

    public DropdownDismissListener(DropdownController dropdownController) {
        this.owner = dropdownController;
    }

    @Override
    public final void onDismiss() {
        DropdownController dropdownController = this.owner;
        dropdownController.dismissed = true;
        // uptimeMillis stops during deep sleep, so this stamp is only comparable with other
        // uptimeMillis readings.
        dropdownController.dismissTime = SystemClock.uptimeMillis();
        dropdownController.setOpen(false);
    }
}
