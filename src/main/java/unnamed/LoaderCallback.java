package unnamed;

/** Told when the emoji font metadata was loaded, or why it could not be. */
public interface LoaderCallback {
    void onLoaded(Object metadata);

    void onFailed(Throwable error);
}
