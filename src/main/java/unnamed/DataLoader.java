package unnamed;


/**
 * Loads a value on demand.
 */
public interface DataLoader {
    Object load();
}
