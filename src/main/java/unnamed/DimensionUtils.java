/*
 * Converts dp to pixels with the given context's display metrics.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/** Unit conversions for view sizes. */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static float dpToPx(Context context, int dp) {
        // For example, 10 dp at density 2.0 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
