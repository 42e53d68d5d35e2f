/*
 * Value type for a loading state whose only data is the end-of-pagination flag, compared and
 * hashed by that flag alone.
 */
package unnamed;

// Loading state carrying the end-of-pagination flag
public final class LoadingState extends BaseFlag {
    public static final LoadingState NOT_END_REACHED = new LoadingState(false);

    public LoadingState(boolean endReached) {
        super(endReached);
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof LoadingState)
                && this.enabled == ((LoadingState) other).enabled;
    }

    @Override
    public final int hashCode() {
        // Uses the same constants as Boolean.hashCode, so equal states hash alike.
        return enabled ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "Loading(endOfPaginationReached=" + this.enabled + ")";
    }
}
