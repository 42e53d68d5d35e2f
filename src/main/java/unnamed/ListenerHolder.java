package unnamed;

/**
 * Holds a listener: a ResultListener3 (DispatchRunnable5 kind 4) or, for an image reader, an
 * ImageSubscriber that each new image (reader) is handed to (CallbackDispatcher.onSubscribe);
 * pendingCount counts the images handed on, under lock.
 */
public class ListenerHolder {
    public final Object lock = new Object();
    public int pendingCount;
    public Object listener;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    public void dispatch(ImageReaderProxy reader) {
        Object current = this.listener;
        if (current instanceof ImageSubscriber) {
            ((ImageSubscriber) current).onSubscribe(reader);
        }
    }
}
