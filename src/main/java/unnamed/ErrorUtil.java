package unnamed;

/** Rethrows a reflection failure of the USB driver lookup (SerialCipher) as a RuntimeException. */
public final class ErrorUtil {
    private ErrorUtil() {
    }

    public static void handle(Throwable error) {
        throw new RuntimeException(error);
    }
}
