/*
 * Wraps the platform back-dispatch API behind one shared instance: createCallback builds a
 * BackCallback around a Supplier2, and the register and unregister methods cast their Object
 * arguments to OnBackInvokedDispatcher and OnBackInvokedCallback before delegating, so callers
 * never name those types.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackCallbackHelper {
    public static final BackCallbackHelper INSTANCE = new BackCallbackHelper();

    public final OnBackInvokedCallback createCallback(Supplier2 onBackInvoked) {
        // getClass() on a null supplier throws NullPointerException here, before any callback is
        // built.
        onBackInvoked.getClass();
        return new BackCallback(2, onBackInvoked);
    }

    public final void registerCallback(Object dispatcher, int priority, Object callback) {
        dispatcher.getClass();
        callback.getClass();
        OnBackInvokedDispatcher dispatcher2 = (OnBackInvokedDispatcher)dispatcher;
        OnBackInvokedCallback callback2 = (OnBackInvokedCallback)callback;
        dispatcher2.registerOnBackInvokedCallback(priority, callback2);
    }

    public final void unregisterCallback(Object dispatcher, Object callback) {
        dispatcher.getClass();
        callback.getClass();
        OnBackInvokedDispatcher dispatcher2 = (OnBackInvokedDispatcher)dispatcher;
        OnBackInvokedCallback callback2 = (OnBackInvokedCallback)callback;
        dispatcher2.unregisterOnBackInvokedCallback(callback2);
    }
}
