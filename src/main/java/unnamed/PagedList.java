/*
 * List adapter that reads items, counts and load states through a PagingDiffer built in the
 * constructor. getItem reads the current snapshot when one exists and otherwise the presenter.
 * addListener and removeListener hook and unhook one shared bridge on the presenter's load-state
 * tracker. requestLoad starts an asynchronous submit tagged with a fresh generation number.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class PagedList<Value>
        extends RecyclerAdapter<Value> {

    public final PagingDiffer pager;

    private static final int PROPAGATE_AGREEMENT_REQUESTED = 1;
    private static final int PROPAGATE_AGREEMENT_GRANTED = 3;
    public boolean finishRequested = false;

    public PagedList(ItemDiffCallback config) {
        pager = new PagingDiffer(config, new CallbackAdapter2(4, this), x91.a, WorkDispatchers.background);
        // The value 3 equals PROPAGATE_AGREEMENT_GRANTED, which finish later requires.
        restorationPolicy = 3;
        adapterObservable.notifyRestorationPolicyChanged();
        registerDataObserver(new AdapterCallback(1, this));
        addListener(new LoadStateCallback(this));
    }

    @Override
    public final int getItemCount() {
        ItemSnapshot current = (ItemSnapshot) ((AtomicReference) pager.currentSnapshot).get();
        // When there is no snapshot yet, the count falls back to the size of the presenter's
        // pages.
        return (current != null) ? current.size() : ((PagePresenter) pager.presenter).pages.size();
    }

    @Override
    public final long getItemId(int index) {
        return -1;
    }

    public final void addListener(Invocable listener) {
        AtomicReference bridgeRef = (AtomicReference) pager.listenerBridgeRef;
        // The bridge is registered only while bridgeRef is unset. If the tracker already holds a
        // state, the bridge receives it immediately instead of waiting for the next change.
        if (bridgeRef.get() == null) {
            // Hook the shared bridge into the load state tracker once
            ListenerBridge bridge = (ListenerBridge) pager.listenerBridge;
            bridgeRef.set(bridge);
            PagePresenter presenter = (PagePresenter) pager.presenter;
            LoadStateTracker tracker = presenter.loadStates;
            ((CopyOnWriteArrayList) tracker.listeners).add(bridge);
            LoadStateSnapshot states = (LoadStateSnapshot) ((ValueFlow) tracker.state).getValue();
            if (states != null) {
                bridge.invoke(states);
            }
        }
        ((CopyOnWriteArrayList) pager.listeners).add(listener);
    }

    public final Value getItem(int index) {
        PagingDiffer differ = pager;
        ValueFlow guard = (ValueFlow) differ.accessGuard;
        Object item;
        try {
            Object current;
            // The guard is set to TRUE for the lookup and reset to FALSE in finally, even when the
            // lookup throws.
            do {
                current = guard.getValue();
            } while (!guard.compareAndSet(current, Boolean.TRUE));
            differ.lastAccessedIndex = index;
            ItemSnapshot snapshot = (ItemSnapshot) ((AtomicReference) differ.currentSnapshot).get();
            if (snapshot != null) {
                item = null;
                if (index >= 0 && index < snapshot.size()) {
                    // Positions skip leading placeholders: with placeholdersBefore 2 and
                    // loadedCount 5, index 3 gives loaded item 1, while index 0 or 8 (loadedIndex
                    // 6) returns null.
                    int loadedIndex = index - snapshot.placeholdersBefore;
                    if (loadedIndex >= 0 && loadedIndex < snapshot.loadedCount) {
                        item = snapshot.getLoaded(loadedIndex);
                    }
                } else {
                    // An index outside 0..size-1 goes to IndexChecks.failWithSize with an "Index:
                    // i, Size: " message.
                    StringBuilder builder = MessageBuilders.begin("Index: ", index, ", Size: ");
                    IndexChecks.failWithSize(snapshot.size(), builder);
                }
            } else {
                item = ((PagePresenter) differ.presenter).get(index);
            }
        } finally {
            Object current;
            do {
                current = guard.getValue();
            } while (!guard.compareAndSet(current, Boolean.FALSE));
        }
        return (Value) item;
    }

    public final void removeListener(Invocable listener) {
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) pager.listeners;
        listeners.remove(listener);
        // The bridge is unhooked from the tracker only when the last listener leaves.
        if (listeners.isEmpty()) {
            Invocable bridge = (Invocable) ((AtomicReference) pager.listenerBridgeRef).get();
            if (bridge != null) {
                PagePresenter presenter = (PagePresenter) pager.presenter;
                LoadStateTracker tracker = presenter.loadStates;
                ((CopyOnWriteArrayList) tracker.listeners).remove(bridge);
            }
        }
    }

    public final void requestLoad(InitCallback loadType, AbstractEventHandler params) {
        PagingDiffer differ = pager;
        // Each request takes a new generation number, which is passed to its SubmitTask.
        int i = ((AtomicInteger) differ.generation).incrementAndGet();
        CoroutineBuilders.startAsyncWithDefaults(FlowHolders.obtainHolder(loadType), null, null, new SubmitTask(differ, i, params, null), 3);
    }

    public static final void finish(PagedList list) {
        // finishRequested limits this to one run: policy 3 switches to 1 and notifies observers,
        // while any other policy leaves the list unchanged.
        if ((list.restorationPolicy == PROPAGATE_AGREEMENT_GRANTED) && (!list.finishRequested)) {
            list.finishRequested = true;
            list.restorationPolicy = PROPAGATE_AGREEMENT_REQUESTED;
            list.adapterObservable.notifyRestorationPolicyChanged();
        }
    }

}
