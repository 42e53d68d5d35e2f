/*
 * Builds the Context a view should inflate with, based on its attributes. If the view names a
 * nonzero theme overlay and the context is not already a ContextThemeWrapper using that theme, it
 * wraps the context. It then applies the styles named by the extra attributes in their given
 * order, followed by android:theme or, failing that, the second theme attribute. Because each
 * style is applied with force set to true, later styles override earlier ones, so the view's own
 * theme wins. Without an overlay the context is returned unchanged, and the extra and theme
 * attributes are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayWrapper {
      public static final int[] THEME_ATTRS = {android.R.attr.theme, 2130969958};
      public static final int[] OVERLAY_ATTRS = {2130969482};

      public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            return wrapWithOverlay(context, attrs, defStyleAttr, defStyleRes, new int[0]);
      }

      public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int[] extraAttrs) {
            // Read the theme overlay set for the view
            final TypedArray overlayArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
            // A resource id of 0 means no overlay is set, which takes the unchanged-context
            // branch.
            int overlayId = overlayArray.getResourceId(0, 0);
            overlayArray.recycle();

            // Skip if already applied
            boolean alreadyWrapped = context instanceof ContextThemeWrapper
                    && ((ContextThemeWrapper) context).getThemeResId() == overlayId;

            // The check on the wrapper's theme id stops the same overlay from being wrapped around
            // a context twice.
            if (overlayId != 0 && !alreadyWrapped) {
                  ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayId);
                  final int count = extraAttrs.length;
                  int[] styleIds = new int[count];

                  // With an empty array, as wrap() passes, no attributes are read and the loop
                  // below does nothing.
                  if (extraAttrs.length > 0) {
                        TypedArray extraArray = context.obtainStyledAttributes(attrs, extraAttrs, defStyleAttr, defStyleRes);

                        for (int index = 0; index < extraAttrs.length; ++index) {
                              // An attribute that is missing yields 0 and is skipped when the
                              // styles are applied.
                              styleIds[index] = extraArray.getResourceId(index, 0);
                        }

                        extraArray.recycle();
                  }

                  for (int index = 0; index < count; ++index) {
                        int styleId = styleIds[index];
                        if (styleId != 0) {
                              wrapper.getTheme().applyStyle(styleId, true);
                        }
                  }

                  // Apply the theme given by the view's theme attributes
                  TypedArray themeArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
                  int androidTheme = themeArray.getResourceId(0, 0);  // android:theme
                  int fallbackTheme = themeArray.getResourceId(1, 0);
                  themeArray.recycle();

                  // Use android:theme if set, otherwise the second theme attribute
                  final int themeId = androidTheme != 0 ? androidTheme : fallbackTheme;
                  // Applied last, this theme overrides both the overlay and the extra styles.
                  if (themeId != 0) {
                        wrapper.getTheme().applyStyle(themeId, true);
                  }

                  return wrapper;
            } else {
                  return context;
            }
      }
}
