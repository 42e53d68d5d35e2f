package unnamed;

/** A data exchange parameter is missing from the settings. */
public class ParameterException extends Exception {
    public ParameterException(String message) {
        super(message);
    }
}
