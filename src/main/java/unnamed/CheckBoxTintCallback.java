/*
 * Animation callback that tints a check box's animated drawable from the check box's f0 color
 * list, reached through the owning holder. When f0 is null, neither hook touches the drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxTintCallback extends Animatable2.AnimationCallback {
    public final CheckBoxHolder owner;

    public CheckBoxTintCallback(CheckBoxHolder checkBoxHolder) {
        super();
        this.owner = checkBoxHolder;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        CheckBoxHolder checkBoxHolder = this.owner;
        ColorStateList colorStateList = checkBoxHolder.checkBox.f0;
        if (colorStateList != null) {
            drawable.setTintList(colorStateList);
        }
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        MaterialCheckBox materialCheckBox = this.owner.checkBox;
        ColorStateList colorStateList = materialCheckBox.f0;
        if (colorStateList != null) {
            // At the start a single color is applied, picked for the state set j0 with the list's
            // default as fallback. At the end the whole list is applied, so the tint follows later
            // state changes.
            drawable.setTint(colorStateList.getColorForState(materialCheckBox.j0, colorStateList.getDefaultColor()));
        }
    }
}
