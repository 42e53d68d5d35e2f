package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An indicator drawn with a drawable that fades with the progress of an animation (0 to 1).
 */
public final class FadingIndicator {
    public final Drawable drawable;
    public float progress;

    public FadingIndicator(Drawable drawable) {
        this.drawable = drawable;
    }
}
