package unnamed;

import java.io.IOException;

/**
 * A stream of bytes that is read into a segmented buffer: read appends up to byteCount bytes to
 * sink and returns how many, or -1 at the end.
 */
public interface Source extends java.io.Closeable {
    long read(Buffer2 sink, long byteCount) throws IOException;

    @Override
    void close() throws IOException;
}
