/*
 * Styles an activity's status and navigation bars. It builds two scrim pairs, reads light mode
 * from the decor view's resources, picks an applier for the running SDK level and passes
 * everything to that applier together with the window. A preset `styler` overrides the SDK choice.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public abstract class SystemBarsHelper {
    /**
     * The dark scrim is a near-black gray at alpha 128 of 255; the light scrim is white at alpha
     * 230.
     */
    public static final int DARK_SCRIM_COLOR = Color.argb(128, 27, 27, 27);
    public static final int LIGHT_SCRIM_COLOR = Color.argb(230, 255, 255, 255);
    public static BaseStyleApplier styler;

    public static final void applyStyle(BaseActivity activity) {
        StyleErrorHelper isLightMode = StyleErrorHelper.INSTANCE;
        // The first pair holds zeros; the second holds the light and dark scrim constants.
        IntPair defaultLightScrim = new IntPair(0, 0, isLightMode);
        IntPair defaultDarkScrim = new IntPair(LIGHT_SCRIM_COLOR, DARK_SCRIM_COLOR, isLightMode);
        View decor = activity.getWindow().getDecorView();
        Resources resources = decor.getResources();
        // Both flags come from the same function on the same decor resources, so they are always
        // equal.
        boolean lightStatusBar = (Boolean) isLightMode.invoke(resources);
        Resources navResources = decor.getResources();
        boolean lightNavBar = (Boolean) isLightMode.invoke(navResources);
        StyleApplier applier = styler;
        // With no cached applier, SDK 29 and above, 26 to 28 and 23 to 25 each get a new applier
        // on every call. For example, SDK 30 builds an Api29StyleApplier each time.
        if (applier == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 29) {
                applier = new Api29StyleApplier();
            } else if (sdkInt >= 26) {
                applier = new Api26StyleApplier();
            } else if (sdkInt >= 23) {
                applier = new Api23StyleApplier();
            } else {
                // Only the base applier is cached.
                BaseStyleApplier baseApplier = new BaseStyleApplier();
                applier = baseApplier;
                styler = baseApplier;
            }
        }
        Window window = activity.getWindow();
        applier.apply(defaultLightScrim, defaultDarkScrim, window, decor, lightStatusBar, lightNavBar);
    }
}
