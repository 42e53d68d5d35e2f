package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** Makes a Typeface from the fonts a provider found. */
public interface TypefaceFactory {
    Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style);
}
