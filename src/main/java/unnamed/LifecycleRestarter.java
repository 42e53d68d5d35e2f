/*
 * Attaches saved-state handling to an owner exactly once. performAttach checks that the owner's
 * lifecycle is still INITIALIZED and that no attach has happened before. It then calls the
 * controller's get and registers a StateRestoreObserver over this instance. The constructor starts
 * with an empty component map and a StateCache, with enabled set to true.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;

public final class LifecycleRestarter {
    public final StateRegistryOwner owner;
    public final SupplierAdapter controller;
    public final StateCache cache;

    public final LinkedHashMap components;
    public boolean restorePending;
    public boolean attached;
    public Bundle restoredState;
    public boolean enabled;

    public LifecycleRestarter(StateRegistryOwner owner, SupplierAdapter controller) {
        this.owner = owner;
        this.controller = controller;
        this.cache = new StateCache(12);
        this.components = new LinkedHashMap();
        this.enabled = true;
    }

    /**
     * The lifecycle must be a LifecycleTracker for the state check to work. attached is set only
     * after the observer is registered, so a failed check leaves it false.
     */
    public final void performAttach() {
        LifecycleProvider lifecycleOwner = this.owner;
        if (((LifecycleTracker) lifecycleOwner.getLifecycle()).currentState != LifecycleState.INITIALIZED) {
            Checks.fail("Restarter must be created only during owner's initialization stage");
            return;
        }
        if (this.attached) {
            Checks.fail("SavedStateRegistry was already attached.");
            return;
        }
        this.controller.get();
        lifecycleOwner.getLifecycle().addObserver(new StateRestoreObserver(this));
        this.attached = true;
    }
}
