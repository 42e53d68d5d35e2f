package unnamed;

/** A serial barcode reader could not open or talk to its port. */
public class ReaderException extends DeviceException {
    public ReaderException(String message) {
        super(message);
    }

    public ReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
