package unnamed;

/** Loads the emoji font metadata and reports to the callback. */
public interface MetadataLoader {
    void load(LoaderCallback callback);
}
