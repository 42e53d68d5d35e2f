package unnamed;

import android.widget.CompoundButton;

/**
 * Check box listener of the option lists. Kind 1 stores the new state in the row's ParcelState,
 * so the dialog reads the choices back from its items.
 */
public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public OptionCheckedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            default:
                ((ParcelState) target).flag = isChecked;
                return;
        }
    }
}
