/*
 * Defines three one-character marker strings, each built from a single control byte. The static
 * block builds further strings from byte arrays when the class is first initialized.
 */
package unnamed;

public abstract class ProtocolConstants {
    /**
     * new String(byte[]) decodes with the platform default charset. The three marker bytes are all
     * below 0x80, so each marker is one character with that same code.
     */
    public static final String prefixMarker = new String(new byte[]{(byte) 0x1E});

    public static final String fieldMarker = new String(new byte[]{(byte) 0x10});

    public static final String suffixMarker = new String(new byte[]{(byte) 0x1F});

    static {
        // Runs once, at class initialization. Each constructor call decodes its array with the
        // default charset, just as the markers above are decoded.
        new String(new byte[]{(byte) 0x10, (byte) 0x48, (byte) 0x49});
        new String(new byte[]{(byte) 0x10, (byte) 0x48, (byte) 0x53});
        new String(new byte[]{(byte) 0x10, (byte) 0x57, (byte) 0x43});
        new String(new byte[]{(byte) 0x1E, (byte) 0x58, (byte) 0x41, (byte) 0x1E, (byte) 0x57, (byte) 0x44, (byte) 0x2A, (byte) 0x3A, (byte) 0x2A, (byte) 0x2E, (byte) 0x2A, (byte) 0x1E, (byte) 0x58, (byte) 0x5A});
        new String(new byte[]{(byte) 0x10, (byte) 0x57, (byte) 0x4C});
        new String(new byte[]{(byte) 0x10, (byte) 0x4A, (byte) 0x43});
        new String(new byte[]{(byte) 0x10, (byte) 0x4A, (byte) 0x52});
        new String(new byte[]{(byte) 0x10, (byte) 0x57, (byte) 0x52});
        new String(new byte[]{(byte) 0x1E, (byte) 0x58, (byte) 0x41, (byte) 0x1E, (byte) 0x4A, (byte) 0x55, (byte) 0x46, (byte) 0x1E, (byte) 0x58, (byte) 0x5A});
        new String(new byte[]{(byte) 0x1E, (byte) 0x58, (byte) 0x41, (byte) 0x1E, (byte) 0x48, (byte) 0x5A, (byte) 0x41, (byte) 0x1E, (byte) 0x58, (byte) 0x5A});
        new String(new byte[]{(byte) 0x1E, (byte) 0x58, (byte) 0x41, (byte) 0x1E, (byte) 0x48, (byte) 0x57, (byte) 0x2A, (byte) 0x3A, (byte) 0x58, (byte) 0x58, (byte) 0x58, (byte) 0x58, (byte) 0x2E, (byte) 0x51, (byte) 0x51, (byte) 0x51, (byte) 0x1E, (byte) 0x58, (byte) 0x5A});
    }
}
