/*
 * ArrayAdapter over string labels that highlights the row whose text equals the style's text. At
 * construction, buildColorStates derives a ripple color list and a background tint list from the
 * StyleConfig. getView then uses them for the matching TextView row. Every other row gets a null
 * background, which clears any highlight left on a recycled view.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class TintedArrayAdapter extends ArrayAdapter {
    public final StyleConfig style;
    public ColorStateList rippleTint;
    public ColorStateList backgroundTint;

    public TintedArrayAdapter(StyleConfig style, Context context, int layout, String[] labels) {
        super(context, layout, labels);
        this.style = style;
        buildColorStates();
    }

    /**
     * Reads the style only when called. Later changes to its colors take effect after another
     * call, not in getView.
     */
    public final void buildColorStates() {
        StyleConfig s = style;
        ColorStateList base = s.baseColors;

        ColorStateList ripple = null;
        if (base != null) {
            int[] pressed = {android.R.attr.state_pressed};
            // The ripple uses the base list's pressed color while pressed and is transparent (0)
            // in every other state. Without base colors there is no ripple.
            int rippleColor = base.getColorForState(pressed, 0);
            ripple = new ColorStateList(
                    new int[][]{pressed, new int[]{}},
                    new int[]{rippleColor, 0});
        }
        this.rippleTint = ripple;

        ColorStateList bgTint = null;
        // A tint list is built only when both a non-zero tintColor and base colors exist.
        if (s.tintColor != 0 && s.baseColors != null) {
            // A negative attribute means the state must be absent. These sets match selected and
            // hovered rows only while they are not pressed.
            int[] selected = {android.R.attr.state_selected, -android.R.attr.state_pressed};
            int[] hovered = {android.R.attr.state_hovered, -android.R.attr.state_pressed};
            int baseSelected = s.baseColors.getColorForState(selected, 0);
            int baseHovered = s.baseColors.getColorForState(hovered, 0);

            // ColorStateList picks the first set that matches, so the empty set comes last as the
            // fallback to plain tintColor. The selected and hovered entries pass the base color's
            // state color and tintColor to ColorMath.withAlpha.
            bgTint = new ColorStateList(
                    new int[][]{selected, hovered, new int[]{}},
                    new int[]{
                            ColorMath.withAlpha(baseSelected, s.tintColor),
                            ColorMath.withAlpha(baseHovered, s.tintColor),
                            s.tintColor
                    }
            );
        }
        this.backgroundTint = bgTint;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            StyleConfig s = style;
            Drawable bg = null;

            // Only the row whose text equals the style's text is tinted, and only when tintColor
            // is non-zero.
            if (s.getText().toString().contentEquals(tv.getText()) && s.tintColor != 0) {
                bg = new ColorDrawable(s.tintColor);
                // A non-null rippleTint means base colors exist. Together with the non-zero
                // tintColor checked above, backgroundTint is therefore never null here. The
                // RippleDrawable gets no mask.
                if (rippleTint != null) {
                    bg.setTintList(backgroundTint);
                    bg = new RippleDrawable(rippleTint, bg, null);
                }
            }
            // A null bg removes any background this row had from earlier use.
            tv.setBackground(bg);
        }
        return view;
    }
}
