/*
 * A closeable source that reads up to byteCount bytes into a Buffer2 sink.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;

public interface BufferSource extends Closeable {
    long read(Buffer2 sink, long byteCount) throws EOFException;
}
