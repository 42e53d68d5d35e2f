package unnamed;

import androidx.lifecycle.LifecycleOwner;

import java.util.Collections;
import java.util.List;

/**
 * A camera tied to a lifecycle: its use cases run while it is neither suspended (the lifecycle is
 * stopped, or another lifecycle has the camera) nor released.
 */
public final class Rect11 {
    public final LifecycleOwner lifecycleOwner;
    public final UseCaseGroup useCases;
    public boolean suspended;
    public boolean released;

    public Rect11(LifecycleOwner lifecycleOwner, UseCaseGroup useCases) {
        this.lifecycleOwner = lifecycleOwner;
        this.useCases = useCases;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public List getUseCases() {
        synchronized (useCases) {
            return Collections.unmodifiableList(new java.util.ArrayList(useCases.getUseCases()));
        }
    }

    public void bind(List list) throws CameraException {
        useCases.addUseCases(list);
    }

    public synchronized void suspend() {
        suspended = true;
    }

    public synchronized void resume() {
        if (!released) {
            suspended = false;
        }
    }

    public synchronized void release() {
        released = true;
        suspended = true;
    }
}
