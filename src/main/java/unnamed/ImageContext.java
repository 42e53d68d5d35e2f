package unnamed;

import java.util.HashMap;
import java.util.Optional;

/**
 * Telemetry context of one library of the vision layer: the name it logs under (an explicit
 * override, else the name DefaultNameProvider gives for nameSource) and when each event kind was
 * last logged, for throttling.
 */
public final class ImageContext {
    public final ImageOptions options;
    public final Optional<String> nameOverride;
    public final String nameSource;
    public final HashMap lastLogTimes = new HashMap();

    public ImageContext(ImageOptions options) {
        this.options = options;
        this.nameOverride = Optional.empty();
        this.nameSource = options.libraryName;
    }
}
