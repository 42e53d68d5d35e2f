/*
 * An atomic long counter that also takes the queue type but rejects every offer with an exception.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public abstract class NonOfferableAtomicLong extends AtomicLong implements OfferingQueue {
    @Override
    public final boolean offer(Object element) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
