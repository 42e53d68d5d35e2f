package unnamed;

/**
 * Error of the app's own coding helpers (SerialCipher, CryptoUtils): a value that cannot be
 * encoded or decoded.
 */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
