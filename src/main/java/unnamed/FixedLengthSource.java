/*
 * Wraps a Source and counts the bytes it yields against an expected length. It raises an
 * IOException when the stream ends short or runs past that length. In strict mode, reads are
 * capped at the bytes still missing, and -1 is returned once the length is reached. Otherwise
 * requests pass through unchanged, and an overrun is only detected after the read.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class FixedLengthSource implements Source {

    public final Source delegate;
    public final boolean strictLength;
    public final long expectedLength;
    public long bytesRead;

    public FixedLengthSource(Source delegate, long expectedLength, boolean strictLength) {
        this.delegate = delegate;
        this.expectedLength = expectedLength;
        this.strictLength = strictLength;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public long read(Buffer2 sink, long byteCount
    ) throws EOFException {
        try {
            // Once past the expected length, reads ask the delegate for zero bytes, so every later
            // call ends in the overrun exception below.
            if (bytesRead > expectedLength) {
                byteCount = 0;
            } else if (strictLength) {
                long remaining = expectedLength - bytesRead;
                if (remaining == 0) return -1L;
                // Example: 100 expected, 60 read so far and 8192 requested, so only 40 are asked
                // for.
                byteCount = Math.min(byteCount, remaining);
            }

            long read = delegate.read(sink, byteCount);
            if (read != -1L) {
                bytesRead += read;
            }
            if ((bytesRead < expectedLength && read == -1L)
                || bytesRead > expectedLength) {
                // Trims the overrun by draining the sink into a temporary buffer and writing back
                // all but the excess. Example: the sink holds 50 bytes and 110 of 100 expected
                // were read, so 10 are excess and 40 are written back.
                if (read > 0 && bytesRead > expectedLength) {
                    // Keep only the expected bytes in the sink and drop the excess.
                    long oversizeBytes = bytesRead - expectedLength;
                    long actualReducedSinkSize = sink.size - oversizeBytes;
                    Buffer2 buffer = new Buffer2();
                    do {
                        long count = sink.read(buffer, 8192L);
                        if (count == -1L) break;
                    } while (true);
                    sink.write(buffer, actualReducedSinkSize);
                    buffer.skip(buffer.size);
                }
                throw new IOException("expected " + expectedLength + " bytes but got " + bytesRead);
            }
            return read;
        } catch (Throwable t) {
            // Rethrows the caught throwable unchanged, so the IOException escapes even though only
            // EOFException is declared.
            throw sneakyThrow(t);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + delegate + ")";
    }

    // Rethrows any throwable, including checked ones the signature does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
