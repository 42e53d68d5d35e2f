/*
 * Hands out Selector slots from a growable array and counts those in use, all under the pool's
 * monitor; each acquire must be paired with one release of the returned slot. A RingBuffer
 * counter, made on the first getCounter call, tracks the count through +1 and -1 adjustments made
 * after the lock is dropped.
 */
package unnamed;

import java.util.Arrays;

public abstract class SlotPool {
    public Selector[] slots;
    public int count;
    public int index;
    public RingBuffer ring;

    public abstract Selector[] createSlots();

    public abstract Selector createSlot();

    public final Selector acquire() {
        Selector slot;
        RingBuffer ring;
        synchronized (this) {
            Selector[] slots = this.slots;
            if (slots == null) {
                slots = this.createSlots();
                this.slots = slots;
            } else if (this.count >= slots.length) {
                Object[] copyOf = Arrays.copyOf(slots, slots.length * 2);
                this.slots = (Selector[]) copyOf;
                slots = (Selector[]) copyOf;
            }
            int i = this.index;
            // The scan starts at the saved index, fills null entries with new slots, wraps to 0 at
            // the end, and stops at the first slot whose matches call accepts this pool.
            do {
                slot = slots[i];
                if (slot == null) {
                    slot = this.createSlot();
                    slots[i] = slot;
                }
                i++;
                if (i >= slots.length) {
                    i = 0;
                }
            } while (!slot.matches(this));
            this.index = i;
            this.count++;
            ring = this.ring;
        }
        if (ring != null) {
            ring.add(1);
        }
        return slot;
    }

    public final void release(Selector slot) {
        Waiter[] waiters;
        RingBuffer ring;
        synchronized (this) {
            this.count--;
            ring = this.ring;
            // Once nothing is in use, the next scan starts again from 0.
            if (this.count == 0) {
                this.index = 0;
            }
            waiters = slot.free(this);
        }
        // Waiters returned by free are resumed outside the lock, and null entries are skipped.
        int length = waiters.length;
        for (int i = 0; i < length; i++) {
            if (waiters[i] != null) {
                waiters[i].resume(CoroutineUtils.UNIT);
            }
        }
        if (ring != null) {
            ring.add(-1);
        }
    }

    public final RingBuffer getCounter() {
        RingBuffer ringBuffer;
        synchronized (this) {
            ringBuffer = this.ring;
            if (ringBuffer == null) {
                int count = this.count;
                // Seeded with the current count, so it starts level with acquires made before it
                // existed.
                ringBuffer = new RingBuffer(1, Integer.MAX_VALUE, OverflowPolicy.DROP_OLDEST);
                ringBuffer.setInitial(count);
                this.ring = ringBuffer;
            }
        }
        return ringBuffer;
    }
}
