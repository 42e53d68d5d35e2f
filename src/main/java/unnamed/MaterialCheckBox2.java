/*
 * A checkbox that can tint its button with colors derived from the theme. Each enabled or
 * disabled, checked or unchecked combination gets its own blend of the checked or unchecked color
 * over a base color.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public final class MaterialCheckBox2 extends CompatCheckBox {
    /**
     * A negative attribute id means that state must be absent, so the four rows cover every
     * enabled and checked combination.
     */
    public static final int[][] COLOR_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built once and then reused, so theme changes made after the first build do
        // not change it.
        if (this.tintList == null) {
            int[][] states = COLOR_STATES;
            int[] colors = new int[states.length];
            int checkedColor = ThemeColors.resolve(this, 2130968851);
            int uncheckedColor = ThemeColors.resolve(this, 2130968871);
            int baseColor = ThemeColors.resolve(this, 2130968894);
            // Enabled and checked uses the checked color at full strength. Enabled and unchecked
            // blends at 0.54, and both disabled rows blend at 0.38.
            colors[0] = ThemeColors.blend(baseColor, 1.0f, checkedColor);
            colors[1] = ThemeColors.blend(baseColor, 0.54f, uncheckedColor);
            colors[2] = ThemeColors.blend(baseColor, 0.38f, uncheckedColor);
            colors[3] = ThemeColors.blend(baseColor, 0.38f, uncheckedColor);
            this.tintList = new ColorStateList(states, colors);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the theme tint on attach only when no button tint is set at that point.
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }
}
