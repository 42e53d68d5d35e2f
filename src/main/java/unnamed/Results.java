package unnamed;

import kotlin.ResultKt;

/**
 * The failure form of a kotlin Result as the compiled coroutines pass it around (see
 * kotlin.ResultKt).
 */
public abstract class Results
{
  public static final Object createFailure(Throwable paramThrowable)
  {
    return ResultKt.createFailure(paramThrowable);
  }
  
  /**
   * Rethrows the stored exception of a failure. Any other value, including null, returns
   * normally.
   */
  public static final void throwOnFailure(Object paramObject)
  {
    ResultKt.throwOnFailure(paramObject);
  }
}
