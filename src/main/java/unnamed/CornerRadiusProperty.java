/*
 * Animatable float property bound to one slot, chosen by cornerIndex, of a CornerShapeDrawable's
 * cornerRadii array. Writing a changed value also pushes a scaled corner size to the
 * MaterialButton held by the drawable's callback, then invalidates the drawable.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class CornerRadiusProperty extends AnimatableFloatProperty {
    public final int cornerIndex;

    public CornerRadiusProperty(int index) {
        this.cornerIndex = index;
    }

    @Override
    public final float getValue(ShapeAppearanceTarget shapeAppearanceTarget) {
        float[] fArr = ((CornerShapeDrawable) shapeAppearanceTarget).cornerRadii;
        if (fArr != null) {
            return fArr[this.cornerIndex];
        }
        // A drawable without a radii array reads as 0, and setValue ignores it.
        return 0.0f;
    }

    @Override
    public final void setValue(ShapeAppearanceTarget shapeAppearanceTarget, float f) {
        CornerShapeDrawable cornerShapeDrawable = (CornerShapeDrawable) shapeAppearanceTarget;
        float[] fArr = cornerShapeDrawable.cornerRadii;
        // Equal values are skipped, so an animation frame that repeats a value triggers no button
        // update or invalidation.
        if (fArr != null && fArr[this.cornerIndex] != f) {
            fArr[this.cornerIndex] = f;
            CallbackDispatcher callbackDispatcher = cornerShapeDrawable.callback;
            if (callbackDispatcher != null) {
                float cornerSize = cornerShapeDrawable.getCornerSize();
                MaterialButton button = (MaterialButton) callbackDispatcher.target;
                // The float is truncated. For example, a corner size of 50 gives (int)(50 * 0.11f)
                // = (int)5.5 = 5.
                int internalCornerSize = (int) (cornerSize * 0.11f);
                // The button is touched only when the truncated value changes, so frames that
                // round to the same int cause no j() call or redraw.
                if (button.o0 != internalCornerSize) {
                    button.o0 = internalCornerSize;
                    button.j();
                    button.invalidate();
                }
            }
            cornerShapeDrawable.invalidateSelf();
        }
    }
}
