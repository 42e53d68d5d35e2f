/*
 * One segment of a segmented slot list, holding SLOTS_PER_SEGMENT atomic slots. Releasing a slot
 * writes the TAKEN marker into it and then asks the segment to try removing itself.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends SegmentBase {
    public final AtomicReferenceArray slots = new AtomicReferenceArray<>(SemaphoreConst.SLOTS_PER_SEGMENT);

    public SemaphoreSegment(long id, SemaphoreSegment previous, int referenceCount) {
        super(id, previous, referenceCount);
    }

    @Override
    public final int slotCount() {
        return SemaphoreConst.SLOTS_PER_SEGMENT;
    }

    @Override
    public final void onSlotRelease(int index, CoroutineContext context) {
        this.slots.set(index, SemaphoreConst.TAKEN);
        tryRemove();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}
