package unnamed;

/** A result waiting to be handed to its callback (a ResultCallback) on another thread. */
public final class ResultDelivery {
    public final Object callback;
    public final Object result;

    public ResultDelivery(Object callback, Object result) {
        this.callback = callback;
        this.result = result;
    }
}
