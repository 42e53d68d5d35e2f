package unnamed;

/**
 * State of the operator list (StateManager): a load or a refresh running, the operators (from)
 * and their profiles (to), and a message to show (page) with its number (cursor) so that each
 * message is shown once. sort is the list order.
 */
public final class StateSnapshot {
    public final boolean loading;
    public final boolean refreshing;
    public final CustomerList from;
    public final CustomerList to;
    public final int sort;
    public final DocumentItem page;
    public final int cursor;

    public StateSnapshot(boolean loading, boolean refreshing, CustomerList from, CustomerList to, int sort, DocumentItem page, int cursor) {
        this.loading = loading;
        this.refreshing = refreshing;
        this.from = from;
        this.to = to;
        this.sort = sort;
        this.page = page;
        this.cursor = cursor;
    }

    public final StateSnapshot withRefreshing(boolean refreshing) {
        return new StateSnapshot(loading, refreshing, from, to, sort, page, cursor);
    }

    public final StateSnapshot withFilters(CustomerList from, CustomerList to) {
        return new StateSnapshot(loading, refreshing, from, to, sort, page, cursor);
    }

    /** The loaded lists; the load and the refresh have ended. */
    public final StateSnapshot withLoaded(CustomerList from, CustomerList to) {
        return new StateSnapshot(false, false, from, to, sort, page, cursor);
    }

    /** A failed load: its message is to be shown once. */
    public final StateSnapshot withError(DocumentItem error) {
        return new StateSnapshot(false, false, from, to, sort, error, cursor + 1);
    }
}
