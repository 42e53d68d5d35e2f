package unnamed;

import android.util.Range;
import android.util.Size;

/** Option keys of a capture: target frame rate range, target size and target rotation. */
public final class CaptureKeys {
    public static final OptionKey FRAME_RATE_RANGE = new OptionKey("camerax.core.captureConfig.expectedFrameRateRange", Range.class, null);
    public static final OptionKey TARGET_SIZE = new OptionKey("camerax.core.imageOutput.targetResolution", Size.class, null);
    public static final OptionKey TARGET_ROTATION = new OptionKey("camerax.core.imageOutput.targetRotation", Integer.class, null);

    private CaptureKeys() {
    }
}
