package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * PCX run-length encoder of raster rows. target is the ByteArrayOutputStream the encoded rows go
 * to. A run of up to 63 equal bytes is written as 0xC0 | count followed by the byte; a single byte
 * below 0xC0 is written as it is.
 */
public final class ErrorStringLoader {
    public Object target;

    /** Encodes the row held in row.target (a byte array), starting at row.code. */
    public void writeRle(AlertDialogBuilder row) {
        ByteArrayOutputStream out = (ByteArrayOutputStream) this.target;
        byte[] data = (byte[]) row.target;
        int i = row.code;
        while (i < data.length) {
            byte value = data[i];
            int count = 1;
            while (i + count < data.length && data[i + count] == value && count < 63) {
                count++;
            }
            if (count > 1 || (value & 0xC0) == 0xC0) {
                out.write(0xC0 | count);
            }
            out.write(value);
            i += count;
        }
    }
}
