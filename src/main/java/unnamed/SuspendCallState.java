package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A buffered reader of an upstream source: bytes are read from source into buffer in chunks and
 * taken from the buffer. close closes the source and drops what is buffered.
 */
public final class SuspendCallState implements Closeable {
    /** The upstream that fills the buffer: read appends up to byteCount bytes, -1 at the end. */
    public interface Upstream extends Closeable {
        long read(Buffer sink, long byteCount) throws IOException;
    }

    public final Upstream source;
    public final Buffer buffer = new Buffer();
    public boolean closed;

    public SuspendCallState(Upstream source) {
        this.source = source;
    }

    @Override
    public void close() throws IOException {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.source.close();
        if (this.buffer.size > 0L) {
            this.buffer.readByteArray(this.buffer.size);
        }
    }

    @Override
    public String toString() {
        return "buffer(" + this.source + ")";
    }
}
