package unnamed;

public abstract class Results
{
  public static final ResultFailure createFailure(Throwable paramThrowable)
  {
    return new ResultFailure(paramThrowable);
  }
  
  /**
   * Rethrows the stored exception for a ResultFailure. Any other value, including null, returns
   * normally.
   */
  public static final void throwOnFailure(Object paramObject)
  {
    if ((paramObject instanceof ResultFailure)) {
      throw sneakyThrow(((ResultFailure)paramObject).exception);
    }
  }
  
  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    // The return type lets callers write "throw sneakyThrow(e)". The method never returns.
    throw (T)paramThrowable;
  }
}
