package unnamed;

/**
 * Saving a receipt stops because the stored row is newer than the receipt being saved.
 */
public class ReceiptAbortException extends Exception {
    public ReceiptAbortException() {
        super();
    }
}
