package unnamed;

import pl.com.galnolix.android.inventapp.R;

/**
 * Attribute sets read while inflating views.
 */
public abstract class ThemeAttrs {
    /** Index 0: inflaterTagFirst, index 1: inflaterTagSecond (see ViewInflaterFactory). */
    public static final int[] viewTagAttrs = R.styleable.ViewInflaterTags;
}
