package unnamed;

/**
 * Thrown when an object cannot be constructed for reading; kind tells what failed.
 */
public class ConstructionException extends RuntimeException {
    public final int kind;

    public ConstructionException(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    public ConstructionException(String message, Throwable cause, int kind) {
        super(message, cause);
        this.kind = kind;
    }
}
