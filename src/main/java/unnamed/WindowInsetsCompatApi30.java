/*
 * Insets implementation that reads insets from the platform WindowInsets using converted type
 * masks and holds a shared CONSUMED value.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompatApi30 extends GestureInsetsImpl {
    public static final WindowInsets2 CONSUMED = WindowInsets2.create(null, InsetsApi30.consumed());


    public WindowInsetsCompatApi30(WindowInsets2 rootWindowInsetsCompat,
                                   WindowInsets insets) {
        super(rootWindowInsetsCompat, insets);
    }

    @Override
    public Insets2 getInsets(int typeMask) {
        // typeMask is translated through WindowInsetsTypes before the platform query.
        return Insets2.of(platformInsets.getInsets(WindowInsetsTypes.typeMask(typeMask)));
    }

    @Override
    public final void copyRootViewBounds(View rootView) {
    }
}
