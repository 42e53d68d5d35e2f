package unnamed;

/** Receives the error that ends a background operation. */
public interface ErrorObserver {
    void onError(Throwable throwable);
}
