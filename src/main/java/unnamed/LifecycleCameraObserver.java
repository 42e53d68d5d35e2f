package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Follows the lifecycle that cameras are bound to: its cameras run while it is started and stop
 * when it stops; once it is destroyed it is no longer followed.
 */
public final class LifecycleCameraObserver implements LifecycleEventObserver {
    public final LifecycleOwner owner;
    public final MultiStateHolder repository;

    public LifecycleCameraObserver(LifecycleOwner owner, MultiStateHolder repository) {
        this.owner = owner;
        this.repository = repository;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            repository.activate(owner);
        } else if (event == Lifecycle.Event.ON_STOP) {
            repository.deactivate(owner);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            repository.deactivate(owner);
            source.getLifecycle().removeObserver(this);
        }
    }
}
