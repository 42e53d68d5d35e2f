/*
 * Callback that receives a long time value together with a payload.
 */
package unnamed;

public interface TimedCallback {
    void dispatch(long time, CallbackPayload payload);
}
