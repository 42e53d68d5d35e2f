package unnamed;

/** Told when an asynchronous request fails (the role of Play services' OnFailureListener). */
public interface FailureListener {
    void onError(Exception exception);
}
