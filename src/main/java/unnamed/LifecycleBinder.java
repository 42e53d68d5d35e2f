package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Registers an observer on the item list that updates the views and starts
 * a coroutine in the lifecycle scope of the given owner.
 */
public abstract class LifecycleBinder {
    public static void bindLifecycle(
            LifecycleHost owner,
            ResultResolver binder,
            ItemList list,
            View emptyView,
            RecyclerView listView,
            ViewDataHolder state
    ) {
        var observer = new ViewStateCallback(state, list, owner, emptyView, listView);
        // The coroutine is given the same observer that is registered on the list here.
        list.addObserver(observer);

        // The scope follows the owner's lifecycle, so the coroutine is bound to it.
        ScopeHolder scope = LifecycleScopes.scopeOf(owner.getLifecycle());
        DispatcherBase dispatcher = DispatcherProvider.dispatcher;
        CoroutineBuilders.startAsyncWithDefaults(scope, CoroutineContexts.context, null,
                new BindingCoroutine(binder, list, observer, owner, null, 3), 2);
    }
}
