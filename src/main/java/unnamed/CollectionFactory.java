package unnamed;

/**
 * Makes a new, empty instance of one type (the JSON reader's object constructor). Implemented
 * per strategy: no-args constructor, enum collections, allocation without a constructor.
 */
public interface CollectionFactory {

    Object create();

    /** The name the JSON adapters call; it is the same as create(). */
    default Object construct() {
        return create();
    }
}
