package unnamed;

/**
 * Failure of the bundled barcode detection (ML Kit style): a message and a status code, or a
 * message and the cause that stopped the task (code 13, internal error).
 */
public class FrameFormatException extends Exception {
    public final int code;

    public FrameFormatException(String message, int code) {
        super(message);
        this.code = code;
    }

    public FrameFormatException(String message, Throwable cause) {
        super(message, cause);
        this.code = 13;
    }
}
