package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class ThreadContextUtils {
    public static final SentinelType noThreadElements = new SentinelType("NO_THREAD_ELEMENTS", 3);
    public static final ContextKey countKey = new ContextKey(6);
    public static final ContextKey stateKey = new ContextKey(7);
    public static final ContextKey updateKey = new ContextKey(8);

    public static final void restoreThreadContext(CoroutineContext context, Object oldState) {
        // noThreadElements means nothing was updated, so there is nothing to restore.
        if (oldState != noThreadElements) {
            if (oldState instanceof SlotArrays) {
                // Each element gets back its saved value, the last one first.
                SlotArrays slots = (SlotArrays) oldState;
                for (int index = slots.handlers.length - 1; index >= 0; index--) {
                    ContextSlot contextSlot = slots.handlers[index];
                    contextSlot.restoreThreadContext(context, slots.values[index]);
                }
                return;
            }
            // Any other state is the saved value of the context's one element.
            ContextSlot contextSlot = (ContextSlot) context.fold(null, ThreadContextUtils.stateKey);
            contextSlot.restoreThreadContext(context, oldState);
        }
    }

    public static final Object getThreadContext(CoroutineContext coroutineContext) {
        // Folds the context from 0 with countKey. A result of 0 leads updateThreadContext to
        // return noThreadElements.
        Object invoke = coroutineContext.fold(0, countKey);
        return invoke;
    }

    public static final Object updateThreadContext(CoroutineContext context, Object state) {
        // A null state is recomputed from the context itself.
        if (state == null) {
            state = getThreadContext(context);
        }
        // Identity check against the cached boxed zero.
        if (state == Integer.valueOf(0)) {
            return noThreadElements;
        }
        // A nonzero Integer count builds SlotArrays from that count and folds the context into it;
        // any other state is the context's one element, which updates the thread itself.
        if (state instanceof Integer) {
            return context.fold(new SlotArrays(((Number) state).intValue(), context), updateKey);
        }
        return ((ContextSlot) state).updateThreadContext(context);
    }
}
