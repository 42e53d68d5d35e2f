/*
 * Immutable pairing of an error message with the Throwable that caused it.
 */
package unnamed;

public final class ErrorResult {
   public final Throwable cause;
   public final String message;

   /**
    * Takes the message from cause, so cause must not be null.
    */
   public ErrorResult(Throwable cause) {
      this(cause.getMessage(), cause);
   }

   public ErrorResult(String message, Throwable cause) {
      this.message = message;
      this.cause = cause;
   }
}
