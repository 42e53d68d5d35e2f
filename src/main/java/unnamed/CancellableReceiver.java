/*
 * Receives the result of an operation as a Cancellable.
 */
package unnamed;

public interface CancellableReceiver {
    void onResult(Cancellable bundle);
}
