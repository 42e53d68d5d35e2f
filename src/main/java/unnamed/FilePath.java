package unnamed;

import java.io.File;

/**
 * A file system path kept as its bytes (see PathSupport for parsing and joining). Paths are
 * compared by their bytes.
 */
public final class FilePath implements Comparable<FilePath> {
    /** The separator of this platform's file system. */
    public static final String DIRECTORY_SEPARATOR = File.separator;

    public final ByteString bytes;

    public FilePath(ByteString bytes) {
        this.bytes = bytes;
    }

    /** The drive letter of a Windows path such as "C:a" or "C:\\a" (with no slash), else null. */
    public final Character volumeRoot() {
        if (ByteString.indexOfSeparator(this.bytes, PathSupport.SLASH) == -1 && this.bytes.size() >= 2 && this.bytes.getByte(1) == ':') {
            char c = (char) this.bytes.getByte(0);
            if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')) {
                return Character.valueOf(c);
            }
        }
        return null;
    }

    public final File toFile() {
        return new File(toString());
    }

    @Override
    public int compareTo(FilePath other) {
        return this.bytes.compareTo(other.bytes);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FilePath && ((FilePath) other).bytes.equals(this.bytes);
    }

    @Override
    public int hashCode() {
        return this.bytes.hashCode();
    }

    @Override
    public String toString() {
        return this.bytes.utf8();
    }
}
