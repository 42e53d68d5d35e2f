/*
 * Holds the Throwable a future completed with; getClass makes a null cause throw at construction.
 */
package unnamed;

public final class Failure {
    public final Throwable cause;

    static {
        new Failure(new CodedException2("Failure occurred while trying to finish a future.", 1));
    }

    public Failure(Throwable cause) {
        cause.getClass();
        this.cause = cause;
    }
}
