package unnamed;

/**
 * A record looked up by a code or key is not in the database (e.g. a product by barcode).
 */
public class RecordNotFoundException extends Exception {
    public RecordNotFoundException(String message) {
        super(message);
    }
}
