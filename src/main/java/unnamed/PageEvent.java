package unnamed;

/**
 * A change of a paged list (an insert of pages, a drop of pages or new load states) that
 * PagingStateTracker applies.
 */
public interface PageEvent {
}
