/*
 * Adapts a FileInputStream to Source by copying bytes straight into the tail segment of a Buffer2
 * and then advancing that segment's limit and the buffer's size. A call moves at most the free
 * space of one segment. sneakyThrow lets IOException escape read, which declares none.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

public final class FileSource2 implements Source {
    public final FileInputStream stream;

    public FileSource2(FileInputStream fileInputStream) {
        this.stream = fileInputStream;
    }

    @Override
    public final void close() throws IOException {
        this.stream.close();
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            // A zero count returns before any segment is taken from the buffer.
            if (byteCount == 0L) {
                return 0L;
            }
            if (byteCount >= 0L) {
                try {
                    // Asks the buffer for a tail with room for at least one byte.
                    ByteSegment tail = sink.writableSegment(1);
                    // Example: a tail with limit 8000 and byteCount 1000 gives min(1000, 8192 -
                    // 8000) = 192, so one call never runs past the segment end and may return
                    // fewer bytes than asked.
                    int toRead = (int) Math.min(byteCount, 8192 - tail.limit);
                    int read = this.stream.read(tail.data, tail.limit, toRead);
                    if (read == -1) {
                        // Drop the tail segment again if nothing was written into it.
                        if (tail.pos == tail.limit) {
                            sink.head = tail.remove();
                            SegmentPool.recycle(tail);
                        }
                        return -1L;
                    }
                    // Limit and size are advanced only after a successful read, so a failed read
                    // leaves the buffer's counts unchanged.
                    tail.limit += read;
                    long size = sink.size;
                    long readCount = read;
                    sink.size = size + readCount;
                    return readCount;
                } catch (AssertionError e) {
                    // Some platforms report socket failures as AssertionError; those become IOException.
                    if (e.getCause() != null) {
                        String message = e.getMessage();
                        if (message != null && message.indexOf("getsockname failed") >= 0) {
                            throw new IOException(e);
                        }
                    }
                    throw e;
                }
            }
            // Negative counts end up here, and the return after it runs only if failArgument
            // returns normally.
            Checks.failArgument("byteCount < 0: " + byteCount);
            return 0L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return "source(" + this.stream + ")";
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
