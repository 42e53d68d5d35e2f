/*
 * Shared animation interpolators, built once at class load, plus helpers that map a fraction onto
 * a value range.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class InterpolatorUtils {
    public static final LinearInterpolator linearInterpolator;
    public static final ToggleInterpolator easeIn;
    public static final ToggleInterpolator easeOut;
    public static final ToggleInterpolator easeInOut;
    public static final DecelerateInterpolator decelerateInterpolator;

    static {
        linearInterpolator = new LinearInterpolator();
        easeIn = new ToggleInterpolator(1);
        easeOut = new ToggleInterpolator(0);
        easeInOut = new ToggleInterpolator(ToggleInterpolator.DEFAULT_MODE);
        decelerateInterpolator = new DecelerateInterpolator();
    }

    public static float lerp(float min, float max, float t) {
        return ConstantUtil.scaleAndOffset(max, min, t, min);
    }

    public static float lerpClamped(float min, float max, float tMin, float tMax, float t) {
        // If t is at or below tMin the result is min, and if t is at or above tMax it is max.
        // Otherwise t is rescaled into the window: for tMin 2, tMax 6 and t 3, lerp gets 0.25.
        // When tMin equals tMax the first two tests cover every t, so no division by zero occurs.
        return t <= tMin ? min : ((t >= tMax) ? max : lerp(min, max, (t-tMin)/(tMax-tMin)));
    }

    public static int lerpInt(int min, float t, int max) {
        // The scaled span is rounded before min is added. For min 10, max 20 and t 0.26 the result
        // is 10 + round(2.6) = 13. t is not clamped, so values outside 0..1 give results outside
        // the range.
        return min + Math.round(t * (max - min));
    }
}
