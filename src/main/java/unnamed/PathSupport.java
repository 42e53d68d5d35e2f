/*
 * Byte-level path handling that accepts both '/' and '\' separators, Unix roots, Windows drive
 * letters and UNC paths. rootLength measures the root at the start of a path. resolve joins a
 * child onto a parent unless the child already has a root. normalize rebuilds a buffered path into
 * canonical form. The output separator comes from the path itself when it contains one, otherwise
 * from FilePath.DIRECTORY_SEPARATOR through separatorFor.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class PathSupport {
    public static final ByteString BACKSLASH = DataBytesFactory.fromString("\\");
    public static final ByteString DOT = DataBytesFactory.fromString(".");
    public static final ByteString DOT_DOT = DataBytesFactory.fromString("..");
    public static final ByteString SEPARATORS = DataBytesFactory.fromString("/\\");
    public static final ByteString SLASH = DataBytesFactory.fromString("/");

    /**
     * Returns the length of the root prefix, or -1 when there is none: "/usr" gives 1, "C:\x"
     * gives 3, "\\host\share" gives 6 (the index of the backslash after host), and "a/b" or an
     * empty path gives -1.
     */
    public static final int rootLength(FilePath filePath) {
        ByteString bytes = filePath.bytes;
        if (bytes.size() == 0) {
            return -1;
        }
        if (bytes.getByte(0) == 47) {
            return 1;
        }
        if (bytes.getByte(0) == 92) {
            // A single backslash, or \\ with nothing after it, is a one-byte root.
            if (bytes.size() <= 2 || bytes.getByte(1) != 92) {
                return 1;
            }
            // UNC path: the root ends at the next backslash after the host name
            int slashIndex = bytes.indexOf(2, BACKSLASH.toByteArray());
            // With no backslash after the host, the whole path is the root.
            if (slashIndex == -1) {
                return bytes.size();
            }
            return slashIndex;
        } else if (bytes.size() <= 2 || bytes.getByte(1) != 58 || bytes.getByte(2) != 92) {
            return -1;
        } else {
            if ('a' <= ((char) bytes.getByte(0)) && ((char) bytes.getByte(0)) < '{') {
                return 3;
            }
            return ('A' > ((char) bytes.getByte(0)) || ((char) bytes.getByte(0)) >= '[') ? -1 : 3;
        }
    }

    public static final FilePath resolve(FilePath filePath, FilePath filePath2, boolean resolveSymlinks) {
        // A child with its own root or volume root replaces the parent entirely.
        if (rootLength(filePath2) != -1 || filePath2.volumeRoot() != null) {
            return filePath2;
        }
        ByteString slashPrefixFor = getSlashPrefixFor(filePath);
        if (slashPrefixFor == null) {
            slashPrefixFor = getSlashPrefixFor(filePath2);
            if (slashPrefixFor == null) {
                slashPrefixFor = separatorFor(FilePath.DIRECTORY_SEPARATOR);
            }
        }
        Buffer2 buffer = new Buffer2();
        buffer.write(filePath.bytes);
        // The separator is added only after a non-empty parent: resolving "b" against an empty
        // parent gives "b", while "a/x" and "b" give "a/x/b".
        if (buffer.size > 0) {
            buffer.write(slashPrefixFor);
        }
        buffer.write(filePath2.bytes);
        return normalize(buffer, resolveSymlinks);
    }

    public static final ByteString getSlashPrefixFor(FilePath filePath) {
        // A path that contains any slash uses slash, even if it also contains backslashes.
        if (ByteString.indexOfSeparator(filePath.bytes, SLASH) != -1) {
            return SLASH;
        }
        if (ByteString.indexOfSeparator(filePath.bytes, BACKSLASH) != -1) {
            return BACKSLASH;
        }
        return null;
    }

    // Collapses repeated separators and "." segments; ".." drops the previous segment when resolveSymlinks is set.
    public static final FilePath normalize(Buffer2 source, boolean resolveSymlinks) {
        Buffer2 buffer2 = new Buffer2();
        ByteString pathSeparator = null;
        int leadingSlashCount = 0;
        // Leading separators are consumed and counted, and the first one fixes the separator used
        // in the output.
        while (true) {
            if (!source.rangeEquals(SLASH)) {
                if (!source.rangeEquals(BACKSLASH)) {
                    break;
                }
            }
            byte b = source.readByte();
            if (pathSeparator == null) {
                pathSeparator = separatorFor(b);
            }
            leadingSlashCount++;
        }
        // Two or more leading backslashes mean a UNC path, written back as a double separator;
        // leading slashes, however many, collapse to one.
        boolean windowsUnc = leadingSlashCount >= 2 && NullCheckSupport.equal(pathSeparator, BACKSLASH);
        if (windowsUnc) {
            buffer2.write(pathSeparator);
            buffer2.write(pathSeparator);
        } else if (leadingSlashCount > 0) {
            buffer2.write(pathSeparator);
        } else {
            long indexOfElement = source.indexOfElement(SEPARATORS);
            if (pathSeparator == null) {
                if (indexOfElement == -1) {
                    pathSeparator = separatorFor(FilePath.DIRECTORY_SEPARATOR);
                } else {
                    pathSeparator = separatorFor(source.getByte(indexOfElement));
                }
            }
            // A drive letter and colon are moved to the output: three bytes when a separator
            // follows at index 2, two otherwise. A non-empty output then makes the path count as
            // absolute.
            if (NullCheckSupport.equal(pathSeparator, BACKSLASH) && source.size >= 2 && source.getByte(1) == ((byte) 58)) {
                char c = (char) source.getByte(0);
                if ('a' <= c && c < '{' || 'A' <= c && c < '[') {
                    if (indexOfElement == 2) {
                        buffer2.writeFrom(source, 3);
                    } else {
                        buffer2.writeFrom(source, 2);
                    }
                }
            }
        }
        boolean absolute = buffer2.size > 0;
        ArrayList<ByteString> arrayList = new ArrayList<>();
        while (!source.exhausted()) {
            long indexOfElement2 = source.indexOfElement(SEPARATORS);
            ByteString part;
            if (indexOfElement2 == -1) {
                part = source.readByteString(source.size);
            } else {
                part = source.readByteString(indexOfElement2);
                source.readByte();
            }
            if (NullCheckSupport.equal(part, DOT_DOT)) {
                // A .. at the root of an absolute path is dropped, so "/.." normalizes to "/".
                if (absolute && arrayList.isEmpty()) {
                    continue;
                }
                // With resolveSymlinks set, .. removes the previous segment unless that segment is
                // itself a kept ... For example, "/a/./b//../c" gives "/a/c" with the flag and
                // "/a/b/../c" without it.
                if (resolveSymlinks && (absolute || !arrayList.isEmpty() && !NullCheckSupport.equal(CollectionsKt.last(arrayList), DOT_DOT))) {
                    // In a UNC path the first segment is the host, and a .. never removes it.
                    if (windowsUnc && arrayList.size() == 1 || arrayList.isEmpty()) {
                        continue;
                    }
                    arrayList.remove(arrayList.size() - 1);
                    continue;
                }
                arrayList.add(part);
                continue;
            }
            if (!NullCheckSupport.equal(part, DOT) && !NullCheckSupport.equal(part, ByteString.EMPTY)) {
                arrayList.add(part);
            }
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer2.write(pathSeparator);
            }
            buffer2.write(arrayList.get(i));
        }
        // An empty result becomes ".", so normalizing an empty relative path yields ".".
        if (buffer2.size == 0) {
            buffer2.write(DOT);
        }
        return new FilePath(buffer2.readByteString(buffer2.size));
    }

    public static final ByteString separatorFor(byte b) {
        // 47 and 92 are the ASCII codes of '/' and '\'. Any other byte is passed to
        // Checks.failArgument, and null is returned if that call returns.
        if (b != 47) {
            if (b == 92) {
                return BACKSLASH;
            }
            Checks.failArgument("not a directory separator: " + b);
            return null;
        }
        return SLASH;
    }

    public static final ByteString separatorFor(String separator) {
        if (NullCheckSupport.equal(separator, "/")) {
            return SLASH;
        }
        if (NullCheckSupport.equal(separator, "\\")) {
            return BACKSLASH;
        }
        Checks.failArgument("not a directory separator: " + separator);
        return null;
    }
}
