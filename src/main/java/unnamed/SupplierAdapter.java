/*
 * A Supplier whose get chooses one action on its target by kind: report the activity fully drawn,
 * wrap a store owner, or register a lifecycle observer. Any other kind returns the target
 * unchanged.
 */
package unnamed;

import kotlin.Unit;

public final class SupplierAdapter implements Supplier2 {
    public final int kind;
    public final Object target;

    public SupplierAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object value = this.target;
        switch (kind) {
            case 0:
                ((androidx.fragment.app.FragmentActivity) value).reportFullyDrawn();
                return null;
            case 1:
                return StoreOwners.from((StoreOwner) value);
            case 2:
                // The target must be a StateRegistryOwner. An ObserverAdapter of kind 0 for that
                // owner is added to its own lifecycle.
                LifecycleHolder owner = (StateRegistryOwner) value;
                owner.getLifecycle().addObserver(new ObserverAdapter(0, owner));
                return Unit.INSTANCE;
            default:
                return value;
        }
    }
}
