package unnamed;

/** A document line refers to a product that has no counterpart on the server. */
public final class MissingTowException extends Exception {
    public MissingTowException(String productName) {
        super("Missing product: " + productName);
    }
}
