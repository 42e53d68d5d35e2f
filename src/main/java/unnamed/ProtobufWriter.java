package unnamed;

import java.io.OutputStream;
import java.util.Map;

/**
 * Writes objects in the binary protobuf form to a stream, with the encoders registered for their
 * classes (they write their fields through this writer).
 */
public final class ProtobufWriter {
    public final OutputStream output;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final FallbackEncoder fallbackEncoder;

    public ProtobufWriter(OutputStream output, Map objectEncoders, Map valueEncoders, FallbackEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }
}
