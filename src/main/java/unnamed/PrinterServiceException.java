package unnamed;

/** A call the built-in printer service refused (unsupported by the model or service version). */
public class PrinterServiceException extends RuntimeException {
    public PrinterServiceException(String message) {
        super(message);
    }
}
