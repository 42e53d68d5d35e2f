/*
 * Holds a four-field file header and stores it as a fixed 24-byte record in the big-endian order
 * the Data streams use. The record is two ints for the version followed by two longs for the
 * creation time and size. read and write use the same field order, and equals and hashCode compare
 * the same four fields.
 */
package unnamed;

import java.util.Objects;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileHeader {
    public final int versionMajor, versionMinor;
    public final long createdTime;
    public final long fileSize;

    public FileHeader(int major, int minor, long created, long size) {
        this.versionMajor = major;
        this.versionMinor = minor;
        this.createdTime = created;
        this.fileSize = size;
    }

    /**
     * Reads only the first 24 bytes; a shorter file ends in an EOFException from the Data stream.
     */
    public static FileHeader read(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int major = in.readInt();
            int minor = in.readInt();
            long time = in.readLong();
            long size = in.readLong();
            return new FileHeader(major, minor, time, size);
        }
    }

    public final void write(File file) throws IOException {
        // The result of delete is ignored; FileOutputStream then creates or truncates the file
        // anyway.
        file.delete();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(this.versionMajor);
            out.writeInt(this.versionMinor);
            out.writeLong(this.createdTime);
            out.writeLong(this.fileSize);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof FileHeader)) return false;
        FileHeader that = (FileHeader) o;
        return versionMinor == that.versionMinor &&
                createdTime == that.createdTime &&
                versionMajor == that.versionMajor &&
                fileSize == that.fileSize;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(versionMinor, createdTime, versionMajor, fileSize);
    }
}
