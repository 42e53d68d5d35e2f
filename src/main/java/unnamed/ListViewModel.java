package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Pending list selection and dialog state. Each value that can be set from a worker thread is
 * handed to the main looper; setState is not.
 */
public class ListViewModel extends BaseViewModel {
    public ListSelection pendingRequest;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LiveValue loading = new LiveValue(Boolean.FALSE);
    public final LiveValue state = new LiveValue(DialogResult.NONE);
    public final LiveValue error = new LiveValue(null);
    public final LiveValue message = new LiveValue(null);
    public final SingleLiveValue events = new SingleLiveValue();
    public final LiveValue data = new LiveValue();
    public final SingleLiveValue singleEvents = new SingleLiveValue();

    public final void setState(DialogResult value) {
        this.state.setValue(value);
    }

    // Delivers the event directly on the main thread, otherwise posts it there.
    public final void postEvent(DialogEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.events.setValue(event);
            return;
        }
        MainThreadTask task = new MainThreadTask(2, this, event);
        this.mainHandler.post(task);
    }

    // Attaches the items to the pending request and publishes it on the main thread.
    public final void fireListSelect(ArrayList items) {
        // Nothing is published while no request is pending, and the items are dropped.
        ListSelection request = this.pendingRequest;
        if (request != null) {
            // The items are stored on the request object itself, so observers read them from the
            // published request.
            request.items = items;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.singleEvents.setValue(request);
                return;
            }
            // Off the main thread the same request object is posted, carrying the items set above.
            MainThreadTask task = new MainThreadTask(3, this, request);
            this.mainHandler.post(task);
        }
    }
}
