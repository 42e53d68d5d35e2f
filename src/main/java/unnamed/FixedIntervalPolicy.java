/*
 * Retry policy with a fixed interval set at construction. classify maps error type 1 to PRIMARY
 * and any other type to FALLBACK.
 */
package unnamed;

public final class FixedIntervalPolicy implements Defaults2 {
    public final long value;

    public FixedIntervalPolicy(long value) {
        this.value = value;
    }

    @Override // unnamed.Defaults2
    public final long getInterval() {
        return this.value;
    }

    @Override // unnamed.Defaults2
    public final RetryDecision classify(LoadResult2 loadResult2) {
        return loadResult2.errorType == 1 ? RetryDecision.PRIMARY : RetryDecision.FALLBACK;
    }
}
