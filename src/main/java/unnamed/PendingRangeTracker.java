/*
 * Selector slot that tracks at most one pending offset in a RangeBuffer. matches claims the slot
 * by recording the buffer's current offset. select frees the slot and returns the continuations
 * that the buffer takes for that offset.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class PendingRangeTracker extends Selector {
    public long pendingOffset = -1;
    public PendingSink pendingSink;

    @Override
    public final boolean matches(SlotPool pool) {
        RangeBuffer rangeBuffer = (RangeBuffer) pool;
        // -1 means free, so a tracker that already holds an offset refuses a second match.
        if (this.pendingOffset >= 0) {
            return false;
        }
        long j = rangeBuffer.currentOffset;
        // Keeps minOffset no greater than any claimed offset; for example, current 5 with min 8
        // sets min to 5.
        if (j < rangeBuffer.minOffset) {
            rangeBuffer.minOffset = j;
        }
        this.pendingOffset = j;
        return true;
    }

    @Override
    public final Continuation[] select(SlotPool pool) {
        RangeBuffer rangeBuffer = (RangeBuffer) pool;
        long j = this.pendingOffset;
        // The slot is reset before takeRange, so it is free again whatever takeRange returns.
        this.pendingOffset = -1;
        this.pendingSink = null;
        return rangeBuffer.takeRange(j);
    }
}
