/*
 * Forwards list-diff events to a RecyclerView adapter's matching notify call when target is an
 * adapter; for any other target every event is dropped. No method here reads kind.
 */
package unnamed;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List update callback: kind tells what target is; an adapter target gets the matching
 * notifyItemRange... call for each update.
 */
public final class CallbackAdapter2 implements ListUpdateCallback {
    public final int kind;
    public final Object target;

    public CallbackAdapter2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Without an explicit kind the callback gets kind 0.
     */
    public CallbackAdapter2(Object target) {
        this(0, target);
    }

    @Override
    public void onInserted(int position, int count) {
        if (target instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) target).notifyItemRangeInserted(position, count);
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        if (target instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) target).notifyItemRangeRemoved(position, count);
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // A move covers one item, so there is no count to pass on.
        if (target instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) target).notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // The payload is passed through untouched. An adapter can use it for a partial rebind,
        // while a null payload asks for a full rebind of each item in the range.
        if (target instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) target).notifyItemRangeChanged(position, count, payload);
        }
    }
}
