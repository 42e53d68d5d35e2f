/*
 * Reacts to the clock period buttons: when one becomes checked, it passes 1 to the picker's z.d
 * for the PM button and 0 for any other.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

public final class TimePickerToggleListener implements ButtonCheckedListener {
    public final com.google.android.material.timepicker.g picker;

    public TimePickerToggleListener(com.google.android.material.timepicker.g picker) {
        this.picker = picker;
    }

    @Override
    public final void onButtonChecked(int checkedId, boolean checked) {
        if(!checked) {
            // Uncheck events are ignored, so only the newly selected button counts.
            return;
        }
        if(checkedId == R.id.button_clock_period_pm) {
            this.picker.z.d(1);
            return;
        }
        this.picker.z.d(0);
    }
}
