/*
 * Rejects parallelism levels below 1 by passing a message that includes the given value to
 * Errors.illegalArgument; 1 and above return at once.
 */
package unnamed;

public abstract class ParallelismChecks {

    public static final void requirePositiveParallelism(int parallelism) {
        if (parallelism >= 1) {
            return;
        }
        Errors.illegalArgument(UiHelpers.appendIntToString(parallelism, "Expected positive parallelism level, but got "));
    }
}
