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
        // Maps each option to a stored code from 0 to 3. Any other id saves nothing.
        if (checkedId == R.id.scaneReverse) {
            d.savePreference(0);
        } else if (checkedId == R.id.scanNormal) {
            d.savePreference(1);
        } else if (checkedId == R.id.scannerOff) {
            d.savePreference(2);
        } else if (checkedId == R.id.addCalcAmount) {
            d.savePreference(3);
        }
    }
}
