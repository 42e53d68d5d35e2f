/*
 * Collects the parts of a UseCaseOptions: surface options and frame-rate range start at defaults,
 * options may stay null, and build checks only that a size is set.
 */
package unnamed;

import android.util.Range;
import android.util.Size;

/**
 * Builder of a UseCaseOptions (the stream given to a use case).
 */
public final class Connection {
    public Size size;
    public DataModel surfaceOptions = DataModel.DEFAULT;
    public Range frameRateRange = UseCaseOptions.FRAME_RATE_RANGE_UNSPECIFIED;
    public OptionSource options;

    public Connection(Size size) {
        this.size = size;
    }

    public final UseCaseOptions build() {
        // A null size from the constructor or set later is caught here, not when the builder is
        // made.
        if (this.size == null) {
            throw new IllegalStateException("Missing required properties: resolution");
        }
        return new UseCaseOptions(this.size, this.surfaceOptions, this.frameRateRange, this.options);
    }
}
