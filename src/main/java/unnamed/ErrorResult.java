package unnamed;

public final class ErrorResult extends OperationResult {
   public final Throwable cause;
   public final String message;

   public ErrorResult(String message, Throwable cause) {
      this.message = message;
      this.cause = cause;
   }
}
