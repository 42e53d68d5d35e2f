/*
 * Wraps a kotlinx MutableStateFlow so that every write, whether from setValue, compareAndSet,
 * update or the coroutine emit path, goes through updateState. After a successful write,
 * updateState calls the registered Java listeners synchronously on the writing thread. Reads,
 * collection, the replay cache and the subscription count go straight to the wrapped flow.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * State holder of one value (a kotlinx MutableStateFlow, delegated to the library's own
 * implementation). updateState/update with a null expected value sets the value unconditionally,
 * otherwise only when the current value equals the expected one; Java listeners added with
 * addListener hear every value that is set.
 */
public final class QueryChannel implements MutableStateFlow {
    /**
     * Holds the actual value; collectors see the flow's equality-conflated updates, while
     * listeners also hear a write of a value equal to the current one.
     */
    public final MutableStateFlow flow;
    /**
     * Copy-on-write, so a listener may be added or removed, even from inside a listener, while
     * updateState iterates; each pass works on a snapshot.
     */
    public final CopyOnWriteArrayList<Invocable> listeners = new CopyOnWriteArrayList<>();

    public QueryChannel(Object initial) {
        this.flow = StateFlowKt.MutableStateFlow(initial);
    }

    public final boolean updateState(Object expected, Object value) {
        boolean changed;
        // A null expected value means an unconditional set here, so a compare-and-set against a
        // current value of null cannot be expressed.
        if (expected == null) {
            flow.setValue(value);
            changed = true;
        } else {
            changed = flow.compareAndSet(expected, value);
        }
        // Listeners run after the write and outside any lock, so by the time one runs, another
        // thread may already have replaced the value.
        if (changed) {
            for (Invocable listener : listeners) {
                listener.invoke(value);
            }
        }
        return changed;
    }

    public final boolean update(Object expected, Object value) {
        return updateState(expected, value);
    }

    public final void addListener(Invocable listener) {
        listeners.add(listener);
    }

    public final void removeListener(Invocable listener) {
        listeners.remove(listener);
    }

    @Override
    public Object getValue() {
        return flow.getValue();
    }

    @Override
    public void setValue(Object value) {
        updateState(null, value);
    }

    @Override
    public boolean compareAndSet(Object expected, Object value) {
        return updateState(expected, value);
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Never suspends: the value is set at once and Unit is returned instead of a suspension
        // marker.
        updateState(null, value);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public boolean tryEmit(Object value) {
        // Setting a state value cannot fail, so true is returned on every call.
        updateState(null, value);
        return true;
    }

    @Override
    public StateFlow getSubscriptionCount() {
        return flow.getSubscriptionCount();
    }

    @Override
    public void resetReplayCache() {
        flow.resetReplayCache();
    }

    @Override
    public List getReplayCache() {
        return flow.getReplayCache();
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return flow.collect(collector, continuation);
    }
}
