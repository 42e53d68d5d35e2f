/*
 * Immutable snapshot of a document view's three flags, filter, sort, page, cursor and attempt
 * count; each with-method returns a changed copy and leaves this one untouched.
 */
package unnamed;

public final class DocumentState {
    public final boolean locked;
    public final boolean pending;
    public final boolean forced;
    public final CustomerList filter;
    public final Operator sort;
    public final int page;
    public final DocumentItem cursor;
    public final int attempt;

    public DocumentState(
        boolean locked,
        boolean pending,
        boolean forced,
        CustomerList filter,
        Operator sort,
        int page,
        DocumentItem cursor,
        int attempt
    ) {
        this.locked = locked;
        this.pending = pending;
        this.forced = forced;
        this.filter = filter;
        this.sort = sort;
        this.page = page;
        this.cursor = cursor;
        this.attempt = attempt;
    }

    public final boolean hasAnyFlag() {
        return this.locked || this.pending || this.forced;
    }

    public final DocumentState withForced(boolean forced) {
        return new DocumentState(
            this.locked, this.pending, forced, this.filter, this.sort, this.page, this.cursor, this.attempt
        );
    }

    /**
     * Moving the cursor clears forced and counts one more attempt, so attempt 2 becomes 3, while
     * locked, pending, filter, sort and page stay as they were.
     */
    public final DocumentState withCursor(DocumentItem cursor) {
        return new DocumentState(
            this.locked, this.pending, false, this.filter, this.sort, this.page, cursor, this.attempt + 1
        );
    }

    /**
     * A new filter clears locked and pending but keeps forced, sort, page, cursor and attempt.
     */
    public final DocumentState withFilter(CustomerList filter) {
        return new DocumentState(
            false, false, this.forced, filter, this.sort, this.page, this.cursor, this.attempt
        );
    }
}
