package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * View model of the operator list: the current state under a lock, published to the view through
 * stateFlow; loads run on its single worker thread.
 */
public final class StateManager extends ViewModel {

    public StateSnapshot state = new StateSnapshot(false, false, null, null, 0, null, 0);
    public final MutableLiveData<StateSnapshot> stateFlow = new MutableLiveData<>(this.state);
    public final Object lock = new Object();
    /**
     * There is a single worker thread. shutdown uses shutdownNow, which interrupts the running
     * task and drops queued ones.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryNamed(1));


    @Override
    public final void onCleared() {
        this.executor.shutdownNow();
    }

    public final StateSnapshot getState() {
        StateSnapshot current;
        synchronized (this.lock) {
            current = this.state;
        }
        return current;
    }

    public final void setState(StateSnapshot stateSnapshot) {
        synchronized (this.lock) {
            this.state = stateSnapshot;
        }
        // The flow is updated after the lock is released, so observers never run while holding it.
        this.stateFlow.postValue(stateSnapshot);
    }
}
