/*
 * Callback contract for dragging a view. Subclasses must decide capture, clamp horizontal and
 * vertical positions, and react to release, position and drag-state changes. Horizontal range and
 * edge size default to 0, and the edge and capture notifications do nothing unless overridden.
 */
package unnamed;

import android.view.View;

public abstract class ViewDragCallback {
    public int getViewHorizontalDragRange(View view) {
        return 0;
    }

    public abstract int clampViewPositionHorizontal(View view, int i);

    public abstract int clampViewPositionVertical(View view, int i);

    public int getEdgeSize() {
        return 0;
    }

    public void onEdgeTouched(int i) {
    }

    public void onEdgeLocked(int i) {
    }

    public void onViewCaptured(View view, int i) {
    }

    public abstract void onViewDragStateChanged(int i);

    public abstract void onViewPositionChanged(View view, int i, int i2);

    public abstract void onViewReleased(View view, float f, float f2);

    public abstract boolean tryCaptureView(View view, int i);
}
