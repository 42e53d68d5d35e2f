package unnamed;

import android.graphics.Typeface;

/** A text view helper that waits for a font: apply sets it, invalidateLayout redraws. */
public interface TypefaceTarget {
    boolean apply(Typeface typeface);

    void invalidateLayout(boolean requestLayout);
}
