/*
 * InputStream with two modes fixed at construction. In mode 0 it reads from a SuspendCallState,
 * serving bytes from its buffer and refilling the buffer from the state's source in 8192-byte
 * requests whenever it is empty. Any other mode forwards each call to delegate as an InputStream.
 * The no-argument constructor does not set delegate, so it must be assigned before that stream is
 * used.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class SourceInputStream extends InputStream
{
    public final int mode;
    public Closeable delegate;
    
    public SourceInputStream(final SuspendCallState delegate) {
        this.mode = 0;
        this.delegate = delegate;
    }
    
    @Override
    public final int available() throws IOException {
        int n = 0;
        switch (this.mode) {
            default: {
                return ((InputStream)this.delegate).available();
            }
            case 0: {
                final SuspendCallState suspendCallState = (SuspendCallState)this.delegate;
                if (!suspendCallState.closed) {
                    // The buffer size is capped to fit an int. Example: a 3,000,000,000-byte
                    // buffer reports 2147483647.
                    n = (int)Math.min(suspendCallState.buffer.size, 2147483647L);
                    return n;
                }
                // A closed state reports through Assertions.fail. The 0 below is returned only if
                // that call returns.
                Assertions.fail("closed");
                return 0;
            }
        }
    }
    
    @Override
    public final void close() throws IOException {
        switch (this.mode) {
            default: {
                return;
            }
            // Only mode 0 closes its source; in the other mode close leaves delegate open.
            case 0: {
                ((SuspendCallState)this.delegate).close();
            }
        }
    }
    
    private final void clearState() {
    }
    
    public SourceInputStream() {
        this.mode = 1;
    }
    
    @Override
    public final int read() throws IOException {
        if (this.mode != 0) {
            return ((InputStream)this.delegate).read();
        }
        final SuspendCallState suspendCallState = (SuspendCallState)this.delegate;
        final Buffer buffer = suspendCallState.buffer;
        if (!suspendCallState.closed) {
            // The source is read only when the buffer is empty. An exhausted source gives -1.
            if (buffer.size == 0L && suspendCallState.source.read(buffer, 8192L) == -1L) {
                return -1;
            }
            // Masking turns the signed byte into 0 to 255. Example: byte -1 becomes 255, so it is
            // not mistaken for end of stream.
            return buffer.readByte() & 0xFF;
        }
        Assertions.fail("closed");
        return 0;
    }
    
    @Override
    public final int read(final byte[] array, final int n, int n2) throws IOException {
        switch (this.mode) {
            default: {
                return ((InputStream)this.delegate).read(array, n, n2);
            }
            case 0: {
                array.getClass();
                final SuspendCallState suspendCallState = (SuspendCallState)this.delegate;
                final Buffer buffer = suspendCallState.buffer;
                if (!suspendCallState.closed) {
                    // Offset and count are checked before anything is read, so a bad range fails
                    // without consuming source data.
                    ByteArrayUtils.checkOffsetAndCount(array.length, n, n2);
                    if (buffer.size != 0L || suspendCallState.source.read(buffer, 8192L) != -1L) {
                        n2 = buffer.read(array, n, n2);
                        return n2;
                    }
                    return -1;
                }
                else {
                    Assertions.fail("closed");
                    return 0;
                }
            }
        }
    }
    
    @Override
    public int read(final byte[] array) throws IOException {
        if (this.mode != 0) {
            return ((InputStream)this.delegate).read(array);
        }
        // In mode 0 the inherited version routes through read(array, 0, length) above.
        return super.read(array);
    }
    
    @Override
    public long skip(final long n) throws IOException {
        if (this.mode != 0) {
            return ((InputStream)this.delegate).skip(n);
        }
        // The inherited skip reads and discards bytes through this stream's own read methods.
        return super.skip(n);
    }
    
    @Override
    public boolean markSupported() {
        if (this.mode != 0) {
            return ((InputStream)this.delegate).markSupported();
        }
        // Mode 0 uses the inherited mark support, which is off, so reset here throws and mark has
        // no effect.
        return super.markSupported();
    }
    
    @Override
    public void mark(final int n) {
        if (this.mode != 0) {
            ((InputStream)this.delegate).mark(n);
            return;
        }
        super.mark(n);
    }
    
    @Override
    public void reset() throws IOException {
        if (this.mode != 0) {
            ((InputStream)this.delegate).reset();
            return;
        }
        super.reset();
    }
    
    @Override
    public String toString() {
        if (this.mode != 0) {
            return super.toString();
        }
        return (SuspendCallState)this.delegate + ".inputStream()";
    }
}
