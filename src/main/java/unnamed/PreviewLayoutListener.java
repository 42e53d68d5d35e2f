/*
 * On each layout change, recomputes the scanner frame from the overlay's size and the root
 * window's top inset. A changed frame is copied into the fragment's overlayRect and passed to the
 * overlay. When a shared BarcodeScannerController exists, it also receives the frame along with
 * the preview view's size and scale type.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.camera.view.PreviewView;

import pl.com.galnolix.android.inventapp.ui.document.CameraFragment;
import pl.com.galnolix.android.inventapp.ui.document.ScannerOverlayView;

public final class PreviewLayoutListener implements View.OnLayoutChangeListener {

    public final CameraFragment fragment;
    public final ScannerOverlayView overlay;
    public final View anchorView;

    public PreviewLayoutListener(CameraFragment fragment, ScannerOverlayView overlay, View anchor) {
        this.fragment = fragment;
        this.overlay = overlay;
        this.anchorView = anchor;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        CameraFragment frag = fragment;
        ScannerOverlayView overlay = this.overlay;
        View anchor = this.anchorView;

        Rect init = frag.overlayRect;
        int width = overlay.getWidth();
        int height = overlay.getHeight();
        // A zero width or height means the overlay has not been measured yet, so nothing is
        // computed.
        if (width != 0 && height != 0) {
            androidx.core.view.WindowInsetsCompat insets = androidx.core.view.ViewCompat.getRootWindowInsets(anchor);
            // Root insets are null while the anchor is not attached to a window, and the frame
            // then stays as it was.
            if (insets != null) {
                // the frame starts below the top inset: 75% of the width, centred,
                // and 90% of the remaining height after a 5% margin
                int insetTop = insets.getInsets(1).top;
                float available = height - insetTop;
                int panelWidth = (int) (width * 0.75F);
                int fromX = (width - panelWidth) / 2;
                int fromY = insetTop + (int) (available * 0.05F);
                // With width 1000, height 2000 and a top inset of 100, available is 1900 and the
                // frame runs from (125, 195) to (875, 1905).
                Rect next = new Rect(fromX, fromY, panelWidth + fromX, (int) (0.9F * available) + fromY);
                // Equal frames are skipped, so repeated layout passes do not reset the overlay or
                // the controller.
                if (!next.equals(init)) {
                    init.set(next);
                    overlay.setFrame(next);
                    // update frame dynamically
                    BarcodeScannerController controller = BarcodeScannerController.instance;
                    if (controller != null) {
                        PreviewView pv = frag.previewView;
                        controller.viewWidth = pv.getWidth();
                        controller.viewHeight = pv.getHeight();
                        controller.scaleType = pv.getScaleType();
                        controller.scanRect = new RectF(next);
                    }
                }
            }
        }
    }
}
