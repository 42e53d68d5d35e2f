package unnamed;

import android.util.Range;
import android.util.Size;

/**
 * The stream a use case is given by the camera: resolution, dynamic range (surfaceOptions),
 * expected frame rate range and extra options for the capture session.
 */
public final class UseCaseOptions {
    public static final Range FRAME_RATE_RANGE_UNSPECIFIED = new Range(0, 0);

    public final Size size;
    public final DataModel surfaceOptions;
    public final Range frameRateRange;
    public final OptionSource optionSource;
    /** True when zero-shutter-lag capture is off for this stream. */
    public boolean zslDisabled;

    public UseCaseOptions(Size size, DataModel surfaceOptions, Range frameRateRange, OptionSource optionSource) {
        this.size = size;
        this.surfaceOptions = surfaceOptions;
        this.frameRateRange = frameRateRange;
        this.optionSource = optionSource;
    }

    public UseCaseOptions(Size size, DataModel surfaceOptions, Range frameRateRange, OptionSource optionSource, Boolean zslDisabled) {
        this(size, surfaceOptions, frameRateRange, optionSource);
        this.zslDisabled = zslDisabled != null && zslDisabled;
    }

    public final Connection createBuilder() {
        Connection builder = new Connection(this.size);
        builder.surfaceOptions = this.surfaceOptions;
        builder.frameRateRange = this.frameRateRange;
        builder.options = this.optionSource;
        return builder;
    }

    @Override
    public final String toString() {
        return "StreamSpec{resolution=" + this.size + ", dynamicRange=" + this.surfaceOptions + ", expectedFrameRateRange=" + this.frameRateRange + ", implementationOptions=" + this.optionSource + "}";
    }
}
