/*
 * Walks an OpenType font's table directory to the meta table, then that table's data maps to the
 * emoji entry, and returns a buffer starting at its data; either search throws IOException when
 * nothing matches.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds the emoji metadata table ("meta" table, "Emji" entry) in an OpenType font file and returns
 * it as its own buffer.
 */
public final class MetadataParser {
    private MetadataParser() {
    }

    public static ByteBuffer parse(ByteBuffer font) throws IOException {
        ByteBuffer in = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        in.position(4);
        int tableCount = in.getShort() & 0xFFFF;
        // Table records start here, 16 bytes each: tag, checksum, offset, length.
        in.position(12);
        long metaOffset = -1;
        for (int i = 0; i < tableCount; i++) {
            int tag = in.getInt();
            in.getInt();
            long offset = in.getInt() & 0xFFFFFFFFL;
            in.getInt();
            if (tag == 0x6D657461) {
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset < 0) {
            throw new IOException("Cannot read metadata.");
        }
        // Skips version, flags and a reserved offset to the count of data maps, each 12 bytes:
        // tag, offset from the meta table's start, length.
        in.position((int) metaOffset + 12);
        long entries = in.getInt() & 0xFFFFFFFFL;
        for (long i = 0; i < entries; i++) {
            int tag = in.getInt();
            long dataOffset = in.getInt() & 0xFFFFFFFFL;
            in.getInt();
            if (tag == 0x456D6A69 || tag == 0x656D6A69) {
                ByteBuffer table = font.duplicate();
                // The slice runs to the font's end, since the entry's length is not applied.
                table.position((int) (metaOffset + dataOffset));
                return table.slice();
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
