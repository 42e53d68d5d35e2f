package unnamed;

import java.util.NoSuchElementException;

/**
 * Failure helpers: each one throws; the RuntimeException return type only lets a caller write
 * "throw Assertions.fail(...)" where the compiler needs it.
 */
public abstract class Assertions {

    public static RuntimeException fail() {
        throw new IllegalStateException();
    }

    public static RuntimeException fail(String message) {
        throw new IllegalStateException(message);
    }

    /** The message comes first, then the offending value, e.g. "Bad value for MenuButton: X". */
    public static RuntimeException fail(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    /** The parts of the message in order, e.g. "Constraints ... Dynamic range: " + range + ... */
    public static RuntimeException fail(String a, Object b, String c, String d, String e, String f) {
        throw new IllegalArgumentException(a + b + c + d + e + f);
    }

    public static RuntimeException fail(String format, Object[] args) {
        throw new IllegalArgumentException(String.format(format, args));
    }

    public static RuntimeException checkValue(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static RuntimeException reportNull(String message) {
        throw new NullPointerException(message);
    }

    public static RuntimeException reportConflict(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException reportMissing(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException reportIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static RuntimeException throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static RuntimeException noSuchElement() {
        throw new NoSuchElementException();
    }

    public static RuntimeException throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static RuntimeException unreachable() {
        throw new IllegalStateException("unreachable");
    }

    public static RuntimeException throwUnexpected() {
        throw new IllegalStateException("unexpected");
    }
}
