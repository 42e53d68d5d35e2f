package unnamed;

/**
 * The checksum of the protected licence rows could not be computed.
 */
public class ChecksumException extends Exception {
    public ChecksumException(String message, Throwable cause) {
        super(message, cause);
    }
}
