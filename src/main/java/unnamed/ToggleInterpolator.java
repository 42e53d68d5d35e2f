/*
 * Picks one material easing curve once, in the constructor, and forwards every interpolation call
 * to it unchanged.
 */
package unnamed;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * One of the material motion curves, by mode: 0 fast-out-linear-in, 1 fast-out-slow-in,
 * DEFAULT_MODE linear-out-slow-in.
 */
public final class ToggleInterpolator implements Interpolator {
    public static final int DEFAULT_MODE = 2;

    public final int mode;
    private final Interpolator curve;

    public ToggleInterpolator(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.curve = new FastOutLinearInInterpolator();
                break;
            case 1:
                this.curve = new FastOutSlowInInterpolator();
                break;
            // Any mode other than 0 or 1, including DEFAULT_MODE and negatives, falls back here,
            // e.g. mode 7 gives linear-out-slow-in.
            default:
                this.curve = new LinearOutSlowInInterpolator();
                break;
        }
    }

    @Override
    public float getInterpolation(float input) {
        // Delegates without clamping or scaling, so the result is exactly the chosen curve's value
        // for input.
        return this.curve.getInterpolation(input);
    }
}
