/*
 * Static view helpers: one wraps the root window insets together with the root view's bounds, and
 * one forwards scroll indicator settings to the view.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewInsetsHelper
{
    public static Insets3 getRootInsets(View view)
    {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        // getRootWindowInsets gives null while the view is not attached to a window, and that null
        // is passed on to the caller.
        if (rootWindowInsets == null)
        {
            return null;
        }
        Insets3 insets = Insets3.wrap(null, rootWindowInsets);
        InsetsImpl impl = insets.impl;
        // The wrapper's impl stores the wrapper as its own root insets, and the root view's bounds
        // are then copied into it.
        impl.setRootInsets(insets);
        impl.copyRootViewBounds(view.getRootView());
        return insets;
    }

    public static void setScrollIndicatorsCompat(View view, int indicators, int mask)
    {
        // Forwards directly to View.setScrollIndicators; mask limits which indicator bits
        // indicators may change.
        view.setScrollIndicators(indicators, mask);
    }
}
