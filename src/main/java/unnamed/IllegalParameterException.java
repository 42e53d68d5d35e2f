package unnamed;

/** A missing argument of a built-in printer service call. */
public class IllegalParameterException extends Exception {
    public IllegalParameterException(String message) {
        super(message);
    }
}
