/*
 * Font load callback that hands a typeface to its owner once loading ends.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontLoadCallback2 extends FontCallbackBase {
    public boolean cancelled;

    public final Typeface typeface;

    public final FontOwner owner;

    public FontLoadCallback2(FontOwner fontOwner, Typeface typeface) {
        this.typeface = typeface;
        this.owner = fontOwner;
    }

    @Override
    public final void onFontLoadFailed(int reason) {
        // On failure the typeface supplied at construction is applied as a fallback; on success
        // the loaded one is used. The cancelled flag suppresses both.
        if (!cancelled) {
            owner.applyTypeface(this.typeface);
        }
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean synchronous) {
        if (!cancelled) {
            owner.applyTypeface(typeface);
        }
    }
}
