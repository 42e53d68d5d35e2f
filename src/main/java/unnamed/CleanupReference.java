/*
 * Phantom reference to a CleanableResource, enqueued on the given queue. It keeps the shared
 * reference set and the DelayedTask it was built with, so code that polls the queue can reach them
 * after the resource becomes phantom reachable.
 */
package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanupReference extends PhantomReference {
    public final Set references;
    public final DelayedTask cleanup;

    public CleanupReference(CleanableResource resource, ReferenceQueue queue, Set references, DelayedTask cleanup) {
        super(resource, queue);
        this.references = references;
        this.cleanup = cleanup;
    }
}
