/*
 * Registry that gives each listener its own dispatcher, built over the shared state reference and
 * the listener's executor. Registrations are tracked both in a map keyed by listener and in a set
 * of dispatchers, and both are changed together under lock.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ListenerRegistry implements ListenerSource {
    public final Object lock;
    public final HashMap<Listener, LatestValueDispatcher> listenerTasks;
    public final CopyOnWriteArraySet<LatestValueDispatcher> tasks;
    public final AtomicReference<Object> state;

    public boolean pending;
    public int count;

    public ListenerRegistry(Object initialState) {
        lock = new Object();
        count = 0;
        pending = false;
        listenerTasks = new HashMap<>();
        tasks = new CopyOnWriteArraySet<>();
        state = new AtomicReference<>(initialState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addListener(Executor executor, Listener listener) {
        LatestValueDispatcher task;
        synchronized (lock) {
            // Adding a listener that is already present replaces its dispatcher. The old one is
            // marked inactive and dropped from the set before the new one is stored.
            LatestValueDispatcher existing = listenerTasks.remove(listener);
            if (existing != null) {
                existing.active.set(false);
                tasks.remove(existing);
            }

            task = new LatestValueDispatcher(state, executor, listener);
            listenerTasks.put(listener, task);
            tasks.add(task);
        }

        // The new dispatcher is scheduled with 0 only after the lock is released, so this call
        // does not run while the registry lock is held.
        task.scheduleUpdate(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void removeListener(Listener listener) {
        synchronized (lock) {
            // Removing a listener that was never added changes nothing.
            LatestValueDispatcher removed = listenerTasks.remove(listener);
            if (removed != null) {
                removed.active.set(false);
                tasks.remove(removed);
            }
        }
    }
}
