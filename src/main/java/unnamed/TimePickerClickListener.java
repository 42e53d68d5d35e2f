/*
 * Click listener for a MaterialTimePicker, with kind chosen at construction. Kind 0 calls every
 * listener in the picker's e0 collection with the clicked view and then dismisses the picker, and
 * kind 1 does the same with f0. Any other kind flips x0 and calls A with v0.
 */
package unnamed;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Iterator;

public final class TimePickerClickListener implements View.OnClickListener {

    public final int kind;
    public final MaterialTimePicker picker;

    public TimePickerClickListener(MaterialTimePicker picker, int arg) {
        this.kind = arg;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        MaterialTimePicker picker = this.picker;
        switch (this.kind) {
            case 0 -> {
                // All listeners run in iteration order before dismiss is called.
                Iterator iterator = picker.e0.iterator();
                while(iterator.hasNext()) {
                    View.OnClickListener onClickListener = ((View.OnClickListener) iterator.next());
                    onClickListener.onClick(view);
                }
                picker.dismiss();
            }
            case 1 -> {
                Iterator iterator = picker.f0.iterator();
                while(iterator.hasNext()) {
                    View.OnClickListener onClickListener = ((View.OnClickListener) iterator.next());
                    onClickListener.onClick(view);
                }
                picker.dismiss();
            }
            default -> {
                // Any value other than 0 becomes 0, and 0 becomes 1.
                picker.x0 = picker.x0 == 0 ? 1 : 0;
                picker.A(picker.v0);
            }
        }
    }
}
