/*
 * Holds the LiveData channels a list screen observes, plus a pending request that fireListSelect
 * completes. postEvent and fireListSelect set events and singleEvents on the main thread: directly
 * when already there, otherwise through mainHandler.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class ListViewModel extends ViewModel {
    public DocumentAction pendingRequest;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * loading, state, error, message and shareUri start with values; events, data and singleEvents
     * start unset, so their observers get nothing until a first set.
     */
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData state = new MutableLiveData(DialogResult.NONE);
    public final MutableLiveData error = new MutableLiveData(null);
    public final MutableLiveData message = new MutableLiveData(null);
    public final MutableLiveData events = new MutableLiveData();
    public final MutableLiveData data = new MutableLiveData();
    public final MutableLiveData singleEvents = new MutableLiveData();
    public final MutableLiveData shareUri = new MutableLiveData(null);

    /**
     * Calls setValue directly, so it must be called on the main thread; LiveData throws otherwise.
     */
    public final void setState(DialogResult value) {
        this.state.setValue(value);
    }

    // Delivers the event directly on the main thread, otherwise posts it there.
    public final void postEvent(DialogEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.events.setValue(event);
            return;
        }
        // Handler.post sets each event in turn, unlike postValue, which keeps only the last value
        // posted before dispatch.
        this.mainHandler.post(() -> this.events.setValue(event));
    }

    // Attaches the items to the pending request and publishes it on the main thread.
    public final void fireListSelect(ArrayList items) {
        DocumentAction request = this.pendingRequest;
        // Without a pending request the items are dropped. The request is not cleared, so a later
        // call republishes the same object with the new items.
        if (request != null) {
            request.items = items;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.singleEvents.setValue(request);
                return;
            }
            this.mainHandler.post(() -> this.singleEvents.setValue(request));
        }
    }
}
