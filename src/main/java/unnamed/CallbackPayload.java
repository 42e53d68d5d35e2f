package unnamed;

/**
 * The payload handed to a TimedCallback.
 */
public interface CallbackPayload {
}
