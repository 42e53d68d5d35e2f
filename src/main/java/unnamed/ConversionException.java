package unnamed;

/**
 * A bitmap that can't be turned into the printer's graphics format.
 */
public final class ConversionException extends Exception {
    public ConversionException(String message) {
        super(message);
    }
}
