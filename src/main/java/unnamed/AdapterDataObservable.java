/*
 * Broadcasts adapter data changes to the registered RecyclerView observers, with one notify method
 * per kind of change. Every notify loops from the last registered observer down to the first. An
 * observer may therefore unregister itself inside its callback: removing entry i only shifts
 * entries above i, which were already visited, so none are skipped or repeated.
 */
package unnamed;

import android.database.Observable;
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;

public final class AdapterDataObservable extends Observable<AdapterDataObserver> {

    /**
     * False on an empty observer list, so callers can tell that a notification would reach no one.
     */
    public final boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    public final void notifyChanged() {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onChanged();
        }
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onItemRangeChanged(positionStart, itemCount);
        }
    }

    /**
     * The payload is handed to each observer as given, letting it apply a partial update.
     */
    public final void notifyItemRangeChanged(
            int positionStart, int itemCount, Object payload) {

        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i))
                    .onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    /**
     * positionStart and itemCount are passed on unchecked, so every observer sees the same range.
     */
    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onItemRangeInserted(positionStart, itemCount);
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onItemRangeRemoved(positionStart, itemCount);
        }
    }

    public final void notifyStateRestorationPolicyChanged() {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onStateRestorationPolicyChanged();
        }
    }
}
