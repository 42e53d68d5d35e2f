package unnamed;

import java.io.IOException;

/**
 * Writes a value through the writer (JsonObjectWriter or ProtobufWriter) it is given.
 */
public interface ObjectEncoder {
    void encode(Object value, Object writer) throws IOException;
}
