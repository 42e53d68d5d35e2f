package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Gathers events into batches and hands each batch to the listeners (TaskRunnable kind 13 takes a
 * pending batch off the list under this object's lock, then delivers it outside the lock).
 */
public final class BatchDispatcher {
    public final ArrayList<Collection> pendingBatches = new ArrayList<>();
    public final List<Consumer<Collection>> listeners = new CopyOnWriteArrayList<>();

    public void deliver(Collection batch, List<Consumer<Collection>> listeners) {
        for (Consumer<Collection> listener : listeners) {
            listener.accept(batch);
        }
    }
}
