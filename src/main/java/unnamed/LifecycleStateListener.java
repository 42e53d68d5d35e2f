/*
 * Waits for a paged list's load state to reach not-loading, then does one-time post-load work. On
 * that state it flushes a DeferredListAdapter that was holding updates and removes itself from the
 * list's listeners. It then launches a PostLoadAction coroutine on the main dispatcher in the
 * lifecycle owner's scope, passing the animate flag, the view, the list and the RecyclerView.
 */
package unnamed;

import kotlin.Unit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LifecycleStateListener implements Invocable {
    public final PagedList owner;
    public final LifecycleOwner lifecycleOwner;

    public final boolean animate;

    public final View recyclerView;

    public final RecyclerView listView;

    public LifecycleStateListener(PagedList owner,
                                  LifecycleOwner lifecycleOwner,
                                  boolean animate,
                                  View recyclerView,
                                  RecyclerView listView) {
        this.owner = owner;
        this.lifecycleOwner = lifecycleOwner;
        this.animate = animate;
        this.recyclerView = recyclerView;
        this.listView = listView;
    }

    @Override
    public final Object invoke(Object value) {
        ObservableState uiState = (ObservableState) value;
        if (uiState.state instanceof LoadStateNotLoading) {
            // Only a DeferredListAdapter with deferred set is flushed, and the flag is cleared
            // first so a later call does not flush again.
            DeferredListAdapter instance = this.owner instanceof DeferredListAdapter ? (DeferredListAdapter) this.owner : null;
            if (instance != null && instance.deferred) {
                instance.deferred = false;
                instance.flush();
            }
            // Removing itself inside the callback means later state changes no longer reach this
            // listener.
            this.owner.removeListener(this);
            LifecycleOwner temp0 = this.lifecycleOwner;
            // The launch uses the scope of the owner's lifecycle, so the coroutine is bound to
            // that lifecycle rather than to this listener.
            LifecycleCoroutineObserver temp1 = LifecycleScopes.scopeOf(temp0.getLifecycle());
            CoroutineDispatcherBase temp2 = DispatchersHolder.DEFAULT;
            MainDispatcher temp3 = MainDispatcherLoader.mainDispatcher;
            RecyclerView temp4 = this.listView;
            boolean temp5 = this.animate;
            View temp6 = this.recyclerView;
            PagedList temp7 = this.owner;
            CoroutineBuilders.launch(temp1,
                    temp3,
                    null,
                    new PostLoadAction(temp5,
                            temp6,
                            temp7,
                            temp4,
                            null)
                    , 2);
        }
        // Returns Unit for every state, so states other than not-loading pass with no effect.
        return Unit.INSTANCE;
    }
}
