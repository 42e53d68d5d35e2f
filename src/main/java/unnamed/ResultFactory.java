package unnamed;

import android.graphics.Rect;
import android.util.Size;

/**
 * How the frames of one surface output are to be transformed: the input size, the crop rect, the
 * camera whose transform applies (null when none does), the rotation in degrees and whether the
 * frames are mirrored.
 */
public final class ResultFactory {
    public final Size inputSize;
    public final Rect cropRect;
    public final CameraSession camera;
    public final int rotationDegrees;
    public final boolean mirroring;

    public ResultFactory(Size inputSize, Rect cropRect, CameraSession camera, int rotationDegrees, boolean mirroring) {
        this.inputSize = inputSize;
        this.cropRect = cropRect;
        this.camera = camera;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
    }
}
