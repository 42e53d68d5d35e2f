/*
 * Saves a preference index as soon as the checked radio button changes: the four option buttons
 * map to 0, 1, 2 and 3 in order. Any other id saves nothing.
 */
package unnamed;

import android.widget.RadioGroup;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.settings.dialog.RadioButtonsDialog;

public final class RadioChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioButtonsDialog dialog;
    public RadioChoiceListener(RadioButtonsDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        var d = dialog;
        if (checkedId == R.id.option_radio_one) {
            d.savePreference(0);
        } else if (checkedId == R.id.option_radio_two) {
            d.savePreference(1);
        } else if (checkedId == R.id.option_radio_three) {
            d.savePreference(2);
        } else if (checkedId == R.id.option_radio_four) {
            d.savePreference(3);
        }
    }
}
