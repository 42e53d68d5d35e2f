/*
 * A smooth scroller with two behaviours, chosen by the constructor. The Context-only constructor
 * sets mode 1, which keeps the base offsets and scroll vector but uses its own speed. The
 * constructor that takes a CarouselLayoutManager sets mode 0, which reports zero offsets and a
 * null scroll vector and keeps the base speed.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends SmoothScrollerBase {
    public final int mode;

    public CarouselSmoothScroller(Context context) {
        super(context);
        this.mode = 1;
    }

    public CarouselSmoothScroller(CarouselLayoutManager manager, Context context) {
        super(context);
        this.mode = 0;
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        // In mode 0 no horizontal correction is asked for, whatever the view's position.
        switch (mode) {
            case 0:
                return 0;
            default:
                return super.calculateDxToMakeVisible(view, snapPreference);
        }
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        switch (mode) {
            case 0:
                return 0;
            default:
                return super.calculateDyToMakeVisible(view, snapPreference);
        }
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (mode) {
            case 1:
                // The value falls as density rises. At 420 dpi it gives 100 / 420 ≈ 0.238 per
                // pixel, and at 160 dpi it gives 0.625.
                return 100.0f / displayMetrics.densityDpi;
            default:
                return super.calculateSpeedPerPixel(displayMetrics);
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        switch (mode) {
            case 0:
                return null;
            default:
                return super.computeScrollVectorForPosition(targetPosition);
        }
    }
}
