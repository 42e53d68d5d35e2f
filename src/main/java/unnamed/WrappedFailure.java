/*
 * Failure type that passes its FailureSource straight to FailureBase and adds nothing.
 */
package unnamed;

public final class WrappedFailure
extends FailureBase {
    public WrappedFailure(FailureSource failureSource) {
        super(failureSource);
    }
}
