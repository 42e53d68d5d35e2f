package unnamed;

/**
 * Cursor over the rows of a paged server reply.
 */
public interface ResultCursor {
    /** The current row; valid only after next() returned true. */
    ValueMap current();

    boolean next();

    void close();
}
