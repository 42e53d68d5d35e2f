/*
 * Not-loading state whose single flag records whether the end of pagination was reached. complete
 * and incomplete are shared instances, and equals and hashCode depend only on that flag.
 */
package unnamed;

public final class LoadStateNotLoading extends BaseFlag {
    public static final LoadStateNotLoading complete = new LoadStateNotLoading(true);
    public static final LoadStateNotLoading incomplete = new LoadStateNotLoading(false);
    /** The state a load type returns to when its pages are dropped. */
    public static final LoadStateNotLoading DEFAULT = incomplete;

    public LoadStateNotLoading(boolean enabled) {
        super(enabled);
    }

    @Override
    public String toString() {
        return "NotLoading(endOfPaginationReached=" + this.enabled + ")";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LoadStateNotLoading && this.enabled == ((LoadStateNotLoading)other).enabled;
    }

    @Override
    public int hashCode() {
        // States with equal flags give equal hashes, matching equals.
        return this.enabled ? 1231 : 1237;
    }
}
