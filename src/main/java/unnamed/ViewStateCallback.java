/*
 * Reacts to a load-state snapshot from a paged list. It tells the optional ViewDataHolder whether
 * loading is in progress. Once the state is not-loading, it runs any refresh the adapter has
 * pending and then launches scroll restoration on the main dispatcher in the lifecycle owner's
 * scope.
 */
package unnamed;

import kotlin.Unit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewStateCallback implements Invocable {
    public final ViewDataHolder callback;
    public final PagedItemAdapter host;
    public final LifecycleHost lifecycleOwner;
    public final View view;
    public final RecyclerView recyclerView;

    public ViewStateCallback(ViewDataHolder viewDataHolder, PagedItemAdapter adapter, LifecycleHost lifecycleOwner, View view, RecyclerView recyclerView) {
        this.callback = viewDataHolder;
        this.host = adapter;
        this.lifecycleOwner = lifecycleOwner;
        this.view = view;
        this.recyclerView = recyclerView;
    }

    @Override
    public final Object invoke(Object obj) {
        LoadStateSnapshot states = (LoadStateSnapshot) obj;
        // getClass() on a null snapshot throws NullPointerException, so a null argument fails
        // here.
        states.getClass();
        Object loadState = states.state;
        // Any state other than LoadStateNotLoading counts as loading, so error states also report
        // loading as true.
        boolean notLoading = loadState instanceof LoadStateNotLoading;
        boolean loading = !notLoading;
        ViewDataHolder viewDataHolder = this.callback;
        if (viewDataHolder != null) {
            viewDataHolder.setLoading(loading);
        }
        if (notLoading) {
            PagedItemAdapter adapter = this.host;
            RefreshableAdapter refreshable = adapter instanceof RefreshableAdapter ? (RefreshableAdapter) adapter : null;
            if (refreshable != null && refreshable.pendingRefresh) {
                // The flag is cleared before refresh() runs, so one pending request triggers
                // exactly one refresh.
                refreshable.pendingRefresh = false;
                refreshable.refresh();
            }
            LifecycleHost lifecycleOwner = this.lifecycleOwner;
            lifecycleOwner.getClass();
            ScopeHolder scope = FlowHolders.obtainHolder(lifecycleOwner.getLifecycle());
            TaskDispatcher defaultDispatcher = TaskDispatchers.DEFAULT;
            // Scroll restoration is launched after any pending refresh has started, and it
            // receives the same view, adapter and RecyclerView.
            CoroutineLaunchers.launch(scope, MainTaskDispatcher.MAIN, null, new RestoreScrollBlock(this.view, adapter, this.recyclerView, null), 2);
        }
        return Unit.INSTANCE;
    }
}
