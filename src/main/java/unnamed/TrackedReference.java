package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

// The part of a bundled reference-cleanup thread that TaskRunnable (kind 25) reaches.
public final class TrackedReference extends PhantomReference<Object> {
    /** The set that keeps this reference alive until it is handled. */
    public final Set owners;

    public TrackedReference(Object referent, ReferenceQueue<Object> queue, Set owners) {
        super(referent, queue);
        this.owners = owners;
    }
}
