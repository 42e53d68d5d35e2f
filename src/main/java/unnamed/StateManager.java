package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StateManager extends BaseManager {
    public final DefaultValue factory;
    public StateSnapshot state = new StateSnapshot(false, false, null, null, 0, null, 0);
    public final ObservableValue stateFlow = new ObservableValue(this.state);
    public final Object lock = new Object();
    /**
     * There is a single worker thread. shutdown uses shutdownNow, which interrupts the running
     * task and drops queued ones.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryNamed(1));

    public StateManager(DefaultValue factory) {
        this.factory = factory;
    }

    @Override
    public final void shutdown() {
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
        this.stateFlow.setValue(stateSnapshot);
    }
}
