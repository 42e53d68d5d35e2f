/*
 * Encodes bytes as text. Each byte is inverted and split into two 4-bit values, and write
 * run-length encodes consecutive equal values. flushRun turns each run into characters, and
 * writeChar stages them in buffer and passes them to output in 1024-byte blocks. A run is only
 * written when a different value arrives or flush is called, so flush (or close) must come last or
 * the final run and any partial buffer stay unwritten. output and buffer are not created here and
 * must be assigned before the first write.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CodeOutputStream extends OutputStream {
    /**
     * Paired by index with codeChars. The list holds multiples of 20, then 19 down to 1, so any
     * remainder below 400 needs at most one character from each group; e.g. 37 becomes 'g' (20)
     * then 'W' (17).
     */
    public static final int[] codeValues = {380, 360, 340, 320, 300, 280, 260, 240, 220, 200, 180, 160, 140, 120, 100, 80, 60, 40, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
    public static final char[] codeChars = {'y', 'x', 'w', 'v', 'u', 't', 's', 'r', 'q', 'p', 'o', 'n', 'm', 'l', 'k', 'j', 'i', 'h', 'g', 'Y', 'X', 'W', 'V', 'U', 'T', 'S', 'R', 'Q', 'P', 'O', 'N', 'M', 'L', 'K', 'J', 'I', 'H', 'G'};
    public byte lastByte = 0;
    public int runLength = 0;
    public ByteArrayOutputStream output;
    public ByteArrayOutputStream buffer;

    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        flush();
    }

    @Override // java.io.OutputStream, java.io.Flushable
    public final void flush() throws IOException {
        if (this.runLength > 0) {
            try {
                flushRun();
            } catch (EncodingException e) {
                Assertions.fail(e.getMessage());
                return;
            }
            this.runLength = 0;
        }
        flushBuffer();
    }

    @Override // java.io.OutputStream
    public final void write(int i) throws IOException {
        // Single-byte writes are refused, so OutputStream's default write(byte[], int, int), which
        // loops over this method, throws too.
        throw new IOException("This method is not implemented.");
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bArr) throws IOException {
        for (int i = 0; i < bArr.length; i++) {
            byte b2 = bArr[i];
            // each inverted byte is split into its high and low nibble
            for (byte b3 : new byte[]{(byte) ((~b2 >> 4) & 15), (byte) ((~b2) & 15)}) {
                int i2 = this.runLength;
                if (i2 == 0) {
                    this.lastByte = b3;
                } else if (this.lastByte != b3) {
                    try {
                        flushRun();
                    } catch (EncodingException e) {
                        Assertions.fail(e.getMessage());
                        return;
                    }
                    this.lastByte = b3;
                    this.runLength = 1;
                    continue;
                }
                this.runLength = i2 + 1;
            }
        }
    }

    public final void flushBuffer() throws IOException {
        if (this.buffer.size() != 0) {
            this.output.write(this.buffer.toByteArray());
            this.buffer.reset();
        }
    }

    public final void writeChar(char c) throws IOException {
        if (this.buffer.size() < 1024) {
            this.buffer.write((byte) c);
        }
        if (this.buffer.size() == 1024) {
            this.output.write(this.buffer.toByteArray());
            this.buffer.reset();
        }
    }

    public final void flushRun() throws IOException {
        int i = this.runLength;
        // A run of one writes only its hex digit. Longer runs first write one 'z' per full 400, so
        // 437 copies of value 5 give "zgW5".
        if (i > 1) {
            int i2 = i / 400;
            int i3 = i % 400;
            for (int i4 = 0; i4 < i2; i4++) {
                writeChar('z');
            }
            for (int i5 = 0; i5 < 38; i5++) {
                int[] iArr = codeValues;
                if (i3 >= iArr[i5]) {
                    writeChar(codeChars[i5]);
                    i3 -= iArr[i5];
                }
            }
        }
        writeChar(Integer.toHexString(this.lastByte & 15).toUpperCase().charAt(0));
    }
}
