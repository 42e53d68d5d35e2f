/*
 * Holds a MaterialCheckBox with a mutable tint-callback field that stays null until assigned.
 */
package unnamed;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxHolder {

    public CheckBoxTintCallback state;

    public final MaterialCheckBox checkBox;

    public CheckBoxHolder(final MaterialCheckBox checkBox) {
        this.checkBox = checkBox;

    }

}
