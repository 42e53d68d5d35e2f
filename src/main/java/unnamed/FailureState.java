/*
 * Holds a required Throwable under the tag Integer.MAX_VALUE; getClass() throws
 * NullPointerException at once if it is null.
 */
package unnamed;

public final class FailureState extends TaggedBase {
    public final Throwable throwable;

    public FailureState(Throwable throwable) {
        super(Integer.MAX_VALUE);
        throwable.getClass();
        this.throwable = throwable;
    }
}
