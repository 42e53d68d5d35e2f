package unnamed;

/**
 * One callback type shared by several kind-switched callbacks: a future's outcome (onSuccess/onFailure,
 * kind 0 of TaskRunnable), a plain result (onResult), an image that was closed (onClose) and an
 * image passed on (accept). Each implementer overrides the methods its kinds use; the others do
 * nothing.
 */
public interface ResultCallback {
    default void onSuccess(Object value) {
    }

    default void onFailure(Throwable t) {
    }

    default void onResult(Object result) {
    }

    default void onClose(ForwardingImage image) {
    }

    default void accept(ForwardingImage image) throws Exception {
    }
}
