package unnamed;

/** An FTDI USB device could not be listed or opened. */
public class FtdiException extends Exception {
    public FtdiException(String message) {
        super(message);
    }
}
