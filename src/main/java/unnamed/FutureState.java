package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** The value slot of a TaskFuture: set once, by compare-and-set; NULL_VALUE stands for a null result. */
public final class FutureState {
    public static final Object NULL_VALUE = new Object();
    public static final FutureState ATOMIC = new FutureState();

    private static final AtomicReferenceFieldUpdater<TaskFuture, Object> VALUE =
            AtomicReferenceFieldUpdater.newUpdater(TaskFuture.class, Object.class, "value");

    public boolean casValue(TaskFuture future, Object expect, Object update) {
        return VALUE.compareAndSet(future, expect, update);
    }
}
