package unnamed;

/** Which end of a paged list a load concerns. */
public enum LoadType {
    REFRESH,
    PREPEND,
    APPEND
}
