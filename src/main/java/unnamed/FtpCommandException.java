package unnamed;

/**
 * An FTP server refused a command; code is its reply code.
 */
public class FtpCommandException extends Exception {
    public final int code;

    public FtpCommandException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }
}
