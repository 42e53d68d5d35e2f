package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Focus and metering of a camera: the regions last asked for, the request in progress with its
 * completer and timers, and the auto focus state seen in the capture results.
 */
public final class FocusController {
    public static final MeteringRectangle[] EMPTY_RECTS = new MeteringRectangle[0];
    /** Side of a metering region, as a part of the crop region. */
    public static final float REGION_SIZE = 0.15f;

    public final CameraControl2 control;
    public final CameraExecutor executor;
    public boolean active;
    public Rational aspectRatio;
    public int template = 1;
    public Object resultListener;
    public ResultCompleter pendingCompleter;
    public ScheduledFuture autoCancelTask;
    public ScheduledFuture timeoutTask;
    public MeteringRectangle[] afRects = EMPTY_RECTS;
    public MeteringRectangle[] aeRects = EMPTY_RECTS;
    public MeteringRectangle[] awbRects = EMPTY_RECTS;
    public boolean focusRequested;
    public boolean focusCompleted;
    public int afState;
    public long sessionCounter;

    public FocusController(CameraControl2 control, CameraExecutor executor) {
        this.control = control;
        this.executor = executor;
    }

    /**
     * The metering regions of the points (PointF, normalized to the crop region), at most
     * maxRegions of them; points outside the region are left out. type is the kind of metering
     * (1 AF, 2 AE, 4 AWB).
     */
    public List<MeteringRectangle> toMeteringRects(List points, int maxRegions, Rational ratio, Rect crop, int type) {
        ArrayList<MeteringRectangle> rects = new ArrayList<>();
        if (points == null || maxRegions <= 0 || crop == null) {
            return rects;
        }
        int width = Math.max(1, Math.round(crop.width() * REGION_SIZE));
        int height = Math.max(1, Math.round(crop.height() * REGION_SIZE));
        for (Object item : points) {
            if (rects.size() >= maxRegions) {
                break;
            }
            PointF point = (PointF) item;
            if (point.x < 0f || point.x > 1f || point.y < 0f || point.y > 1f) {
                continue;
            }
            int centerX = crop.left + Math.round(crop.width() * point.x);
            int centerY = crop.top + Math.round(crop.height() * point.y);
            Rect region = new Rect(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
            if (!region.intersect(crop)) {
                continue;
            }
            rects.add(new MeteringRectangle(region, MeteringRectangle.METERING_WEIGHT_MAX));
        }
        return rects;
    }
}
