package unnamed;

import java.util.concurrent.Executor;

/**
 * The parts an uploader of stored events works with: its executor, the registry of backends, the
 * store coordinator and the two event stores. DIRECT runs tasks on the calling thread.
 */
public final class ExecutorHolder {
    public static final Executor DIRECT = Runnable::run;

    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final MessageStoreCoordinator coordinator;
    public final SQLiteEventStore eventStore;
    public final SQLiteEventStore secondaryStore;

    public ExecutorHolder(Executor executor, BackendRegistry backendRegistry, MessageStoreCoordinator coordinator, SQLiteEventStore eventStore, SQLiteEventStore secondaryStore) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.coordinator = coordinator;
        this.eventStore = eventStore;
        this.secondaryStore = secondaryStore;
    }
}
