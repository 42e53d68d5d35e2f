/*
 * One segment of a channel's linked slot list, owned by a ChannelCore. Slot i keeps its element at
 * array index 2i and its state at 2i+1, so the array holds twice SEGMENT_SIZE entries.
 * onCancellation moves a waiting slot to an interrupted state and clears its element. For a
 * receiver, it also asks the owner to expand its buffer before the slot counts as cleaned.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SlotSegment extends LinkedSegment {
    public final ChannelCore owner;
    public final AtomicReferenceArray slots;

    public SlotSegment(long id, SlotSegment previous, ChannelCore owner, int pointers) {
        super(id, previous, pointers);
        this.owner = owner;
        this.slots = new AtomicReferenceArray(ChannelStates.SEGMENT_SIZE * 2);
    }

    @Override // unnamed.LinkedSegment
    public final int slotCount() {
        return ChannelStates.SEGMENT_SIZE;
    }

    /**
     * Indices from SEGMENT_SIZE up name the sender side, so SEGMENT_SIZE + 3 is the sender in slot
     * 3.
     */
    @Override // unnamed.LinkedSegment
    public final void onCancellation(int index, CoroutineContext context2) {
        int segmentSize = ChannelStates.SEGMENT_SIZE;
        boolean isSender = index >= segmentSize;
        if (isSender) {
            index -= segmentSize;
        }
        this.slots.get(index * 2);
        // A failed swap or a RESUMING state re-reads the state. An interrupted slot only loses its
        // element. Done, buffered or closed slots are left alone, and any other state goes to
        // Assertions.fail.
        while (true) {
            Object state = getState(index);
            if (!(state instanceof Waiter) && !(state instanceof BufferWaiter)) {
                if (state == ChannelStates.INTERRUPTED_SEND || state == ChannelStates.INTERRUPTED_RCV) {
                    setElement(index, null);
                    if (isSender) {
                        this.owner.getClass();
                    }
                    return;
                }
                if (state == ChannelStates.RESUMING_BY_EB || state == ChannelStates.RESUMING_BY_RCV) {
                    continue;
                }
                if (state != ChannelStates.DONE_RCV && state != ChannelStates.BUFFERED && state != ChannelStates.CHANNEL_CLOSED) {
                    Assertions.fail(state, "unexpected state: ");
                }
                return;
            }
            if (!casState(index, state, isSender ? ChannelStates.INTERRUPTED_SEND : ChannelStates.INTERRUPTED_RCV)) {
                continue;
            }
            setElement(index, null);
            onCancelledRequest(index, !isSender);
            if (isSender) {
                this.owner.getClass();
            }
            return;
        }
    }

    /**
     * Retries while the slot still holds expected, and returns false only after reading a
     * different value.
     */
    public final boolean casState(int index, Object expected, Object update) {
        int slot = (index * 2) + 1;
        AtomicReferenceArray atomicReferenceArray;
        do {
            atomicReferenceArray = this.slots;
            if (atomicReferenceArray.compareAndSet(slot, expected, update)) {
                return true;
            }
        } while (atomicReferenceArray.get(slot) == expected);
        return false;
    }

    public final Object getState(int index) {
        return this.slots.get((index * 2) + 1);
    }

    public final void onCancelledRequest(int index, boolean receiver) {
        if (receiver) {
            ChannelCore core = this.owner;
            core.getClass();
            long segmentSize = ChannelStates.SEGMENT_SIZE;
            // The global position is segment id times SEGMENT_SIZE plus index; segment 2, slot 5
            // gives 2 * SEGMENT_SIZE + 5.
            core.awaitBufferExpansion((id * segmentSize) + index);
        }
        onSlotCleaned();
    }

    public final void setElement(int index, Object obj) {
        this.slots.set(index * 2, obj);
    }

    public final void setState(int index, Object obj) {
        this.slots.set((index * 2) + 1, obj);
    }
}
