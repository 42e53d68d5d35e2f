package unnamed;

import java.util.HashMap;

/**
 * Encoders a JSON writer is built with: by class, the object encoders and the value encoders, the
 * fallback for other classes, and whether null values are left out.
 */
public final class JsonEncoderConfig {
    public final HashMap<Object, Object> objectEncoders = new HashMap<>();
    public final HashMap<Object, Object> valueEncoders = new HashMap<>();
    public FallbackEncoder fallbackEncoder = FallbackEncoder.DEFAULT;
    public boolean ignoreNullValues;
}
