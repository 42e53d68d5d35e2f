package unnamed;

/** Failure half of a future callback (the success half is onNext). */
public interface ErrorCallback {
    void onFailure(Throwable throwable);
}
