package unnamed;

/**
 * A struct or table could not be written as packet XML.
 */
public class StructConversionException extends Exception {

    public StructConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
