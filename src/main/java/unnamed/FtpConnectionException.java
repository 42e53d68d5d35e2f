package unnamed;

/**
 * An FTP server could not be reached (FtpsClient.connect).
 */
public class FtpConnectionException extends ConnectionException {
    public FtpConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
