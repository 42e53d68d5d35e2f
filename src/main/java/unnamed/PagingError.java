/*
 * Value object for a paging load error. Equality, hash and text combine the inherited enabled
 * flag, printed as endOfPaginationReached, with the wrapped DataException2; the constructor always
 * sets that flag to false.
 */
package unnamed;

public final class PagingError extends BaseFlag {
    public final DataException2 error;

    public PagingError(DataException2 error) {
        super(false);
        this.error = error;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof PagingError) {
            PagingError pagingError = (PagingError) obj;
            return this.enabled == pagingError.enabled && this.error.equals(pagingError.error);
        }
        return false;
    }

    public final int hashCode() {
        // 1231 and 1237 are the hash codes Boolean uses for true and false.
        int i = this.enabled ? 1231 : 1237;
        return this.error.hashCode() + i;
    }

    public final String toString() {
        return "Error(endOfPaginationReached=" + this.enabled + ", error=" + this.error + ")";
    }
}
