package unnamed;

/**
 * The storage connection of a data store (its file, opened on first use); close releases the
 * file when the data store's scope ends (DispatchFunction kind 3).
 */
public abstract class DataStoreImpl {
    public abstract void close();
}
