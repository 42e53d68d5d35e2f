package unnamed;

/** A {@code Throwable} that carries a kind and does not capture a stack trace. */
public final class KindedThrowable extends Throwable {
  public final int kind;

  public KindedThrowable(String message, int kind) {
    super(message);

    this.kind = kind;
  }

  /**
   * Neither kind fills in a stack trace, which keeps constructing this throwable cheap.
   */
  @Override
  public final Throwable fillInStackTrace() {
    switch (kind) {
      case 0 -> {
        return selfFirst();
      }
      default -> {
        return selfSecond();
      }
    }
  }

  private synchronized Throwable selfFirst() {
    return this;
  }

  private synchronized Throwable selfSecond() {
    return this;
  }
}
