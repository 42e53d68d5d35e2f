package unnamed;

/** An action that failed: the text to show and the error behind it (DocumentEditListener shows both). */
public final class FailureResult extends ActionResult {
    public final String message;
    public final Throwable cause;

    public FailureResult(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }
}
