/*
 * A chainable writer for string and boolean values; each write may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ChainedWriter {
    ChainedWriter writeString(String value) throws IOException;
    ChainedWriter writeBool(boolean value) throws IOException;
}
