package unnamed;

/**
 * A preference is missing or cannot be read in the expected form.
 */
public class SettingsException extends Exception {

    public SettingsException(String message) {
        super(message);
    }

    public SettingsException(String message, Throwable cause) {
        super(message, cause);
    }
}
