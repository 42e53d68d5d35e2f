package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A data store that one process reads and writes (the app's state store, AppStateDataStoreKt):
 * reads and updates run as suspend calls; the results and the final error go out through
 * resultChannel; the storage connection (storeLazy) is opened on first use and closed when the
 * store's scope ends (DispatchFunction kind 3). The reading and writing itself is left to the
 * implementation of the store's format.
 */
public abstract class CoroutineRunner {
    public Channel2 resultChannel;
    /** Lazily opened storage connection (DataStoreImpl). */
    public SynchronizedLazy storeLazy;

    /** The suspend body that SuspendContinuation re-enters after each suspension. */
    public abstract Object runSuspend(Object argument, Continuation continuation);

    public static Object access$runSuspend(CoroutineRunner runner, Object argument, Continuation continuation) {
        return runner.runSuspend(argument, continuation);
    }
}
