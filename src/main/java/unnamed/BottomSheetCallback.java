package unnamed;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * A shape drawable whose corner sizes can be moved inwards by its stroke: getInset is half the
 * stroke width, or 0 without a stroke.
 */
public class BottomSheetCallback extends MaterialShapeDrawable {
    public float getInset() {
        float width = getStrokeWidth();
        return width > 0f ? width / 2f : 0f;
    }
}
