/*
 * Boolean outcome that carries an optional runtime exception, with shared TRUE and FALSE instances
 * created once when the class loads.
 */
package unnamed;

public final class BooleanResult {
  public static BooleanResult FALSE;

  public static BooleanResult TRUE;

  public final Throwable exception;

  static {
    // When RuntimeFlags.SKIP_SHARED_INSTANCES is set, TRUE and FALSE stay null, so callers must
    // not rely on them then.
    if (RuntimeFlags.SKIP_SHARED_INSTANCES) {
      FALSE = null;
      TRUE = null;
    } else {
      FALSE = new BooleanResult(false, null);
      TRUE = new BooleanResult(true, null);
    }
  }

  public BooleanResult(boolean value, RuntimeException runtimeException) {
    this.exception = runtimeException;
  }

}
