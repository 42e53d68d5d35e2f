/*
 * Builds an OnBackInvokedCallback by passing two Invocable and two Supplier2 arguments to a new
 * BackCallbackAdapter.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {

    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createCallback(Invocable invocable, Invocable invocable2, Supplier2 supplier2, Supplier2 supplier22) {
        // getClass() throws NullPointerException on a null argument, so a null fails here instead
        // of inside the adapter.
        invocable.getClass();
        invocable2.getClass();
        supplier2.getClass();
        supplier22.getClass();
        return new BackCallbackAdapter(invocable, invocable2, supplier2, supplier22);
    }
}
