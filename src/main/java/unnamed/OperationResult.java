/*
 * Carries a success flag, a message and an optional error together in final fields. The field is
 * typed Throwable, but the constructor accepts only an Exception.
 */
package unnamed;

/**
 * Wynik operacji: powodzenie, komunikat i ewentualny wyjątek.
 */
public final class OperationResult {

    public final boolean success;
    public final String message;
    public final Throwable error;

    public OperationResult(boolean success, String message, Exception exception) {
        this.success = success;
        this.message = message;
        this.error = exception;
    }

}
