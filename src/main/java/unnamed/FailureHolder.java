/*
 * Wraps a failure's Throwable, and the constructor rejects null by dereferencing it first.
 */
package unnamed;

public final class FailureHolder {
    public final Throwable cause;

    static {
        new FailureHolder(new KindedThrowable("Failure occurred while trying to finish a future.", 0));
    }

    public FailureHolder(Throwable cause) {
        cause.getClass();
        this.cause = cause;
    }
}
