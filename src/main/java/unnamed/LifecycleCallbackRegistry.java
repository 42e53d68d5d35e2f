/*
 * Inverts a map from observer methods to lifecycle events into lists of methods per event, then
 * invokes a given list on a handler object. Each method's callType decides whether it receives no
 * arguments, the owner, or the owner and the event.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LifecycleCallbackRegistry {
    public final HashMap handlerToEvent;
    public final HashMap eventToHandlers;

    public LifecycleCallbackRegistry(final HashMap handlerToEvent) {
        this.handlerToEvent = handlerToEvent;
        this.eventToHandlers = new HashMap();
        // The order within each list follows the HashMap's iteration order, which the map does not
        // define.
        for (Map.Entry entry : (Set<Map.Entry>) handlerToEvent.entrySet()) {
            LifecycleEvent event = (LifecycleEvent) entry.getValue();
            List list = (List) this.eventToHandlers.get(event);
            if (list == null) {
                list = new ArrayList();
                this.eventToHandlers.put(event, list);
            }
            list.add((ObserverMethod) entry.getKey());
        }
    }

    public static void invokeCallbacks(List handlers, LifecycleOwner owner, LifecycleEvent event, ObserverHandler handler) {
        if (handlers == null) return;
        // Walks from the last list entry to the first, so later entries run first. A null list
        // means nothing is registered for the event.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            ObserverMethod observerMethod = (ObserverMethod) handlers.get(i);
            Method method = observerMethod.method;
            try {
                int kind = observerMethod.callType;
                // callType 0 passes no arguments, 1 passes the owner, and 2 passes the owner and
                // the event; any other value is skipped.
                if (kind == 0) {
                    method.invoke(handler, (Object[]) null);
                } else if (kind == 1) {
                    method.invoke(handler, owner);
                } else if (kind == 2) {
                    method.invoke(handler, owner, event);
                }
            } catch (InvocationTargetException e) {
                // An exception thrown inside the observer is reported by its cause; the return
                // ensures no further handlers run after a failure.
                Failures.throwRuntimeWrapped("Failed to call observer method", e.getCause());
                return;
            } catch (IllegalAccessException e2) {
                MultiFunctionAdapter.rethrowRuntime(e2);
                return;
            }
        }
    }
}
