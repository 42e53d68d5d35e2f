package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Puts a font that finished loading in the background on its text view, keeping the text style,
 * as long as the view still exists.
 */
public final class TypefaceTextHelper {
    public final WeakReference<TextView> viewRef;
    public final int style;

    public TypefaceTextHelper(TextView view, int style) {
        this.viewRef = new WeakReference<>(view);
        this.style = style;
    }

    /** False when the view is gone; otherwise the view takes the font. */
    public final boolean applyTypeface(Typeface typeface) {
        TextView view = this.viewRef.get();
        if (view == null) {
            return false;
        }
        view.setTypeface(typeface, this.style);
        return true;
    }

    /** Lays the view out again for the new font (only when forced or the view is attached). */
    public final void refresh(boolean force) {
        TextView view = this.viewRef.get();
        if (view != null && (force || view.isAttachedToWindow())) {
            view.requestLayout();
            view.invalidate();
        }
    }
}
