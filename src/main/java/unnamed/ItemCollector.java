/*
 * Adds one entry per observer to the list: a WrappedCallbacks adds its delegate and any other
 * observer is wrapped in a CallbacksAdapter. A CallbacksGroup throws NullPointerException through
 * throw null.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ItemCollector {
    public static void collect(AbstractCallbacks adapterDataObserver, ArrayList callbacks) {
        if (adapterDataObserver instanceof CallbacksGroup) {
            throw null;
        } else if (adapterDataObserver instanceof WrappedCallbacks) {
            callbacks.add(((WrappedCallbacks) adapterDataObserver).delegate);
        } else {
            callbacks.add(new CallbacksAdapter(adapterDataObserver));
        }
    }
}
