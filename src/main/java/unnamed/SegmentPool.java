/*
 * Keeps free ByteSegments for reuse in a fixed array of buckets chosen by thread id, each bucket a
 * linked stack through next. take pops a pooled segment or allocates a new one; recycle pushes an
 * unlinked, unshared segment. A bucket is locked by swapping in SENTINEL with getAndSet and
 * unlocked by storing the new head. A thread that finds the sentinel skips the pool rather than
 * waiting.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SegmentPool {
    public static final ByteSegment SENTINEL;
    public static final AtomicReference[] buckets;
    public static final int hashBucketCount;

    static {
        SENTINEL = new ByteSegment(new byte[0], 0, 0, false);
        // The bucket count is a power of two, so masking the thread id picks a bucket. With 4
        // processors, highestOneBit(7) gives 4 buckets; with 1 processor there is 1.
        int highestOneBit = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1);
        hashBucketCount = highestOneBit;
        AtomicReference[] atomicReferenceArr = new AtomicReference[highestOneBit];
        for (int i = 0; i < highestOneBit; i++) {
            atomicReferenceArr[i] = new AtomicReference();
        }
        buckets = atomicReferenceArr;
    }

    public static final void recycle(ByteSegment segment) {
        segment.getClass();
        // Only a segment with no next or prev may be pooled; a linked one fails the requirement.
        // Shared segments are dropped.
        if (segment.next == null && segment.prev == null) {
            if (!segment.shared) {
                int index = (int) (Thread.currentThread().getId() & (hashBucketCount - 1L));
                AtomicReference atomicReference = buckets[index];
                ByteSegment byteSegment = SENTINEL;
                ByteSegment byteSegment2 = (ByteSegment) atomicReference.getAndSet(byteSegment);
                if (byteSegment2 != byteSegment) {
                    // The head's limit holds the bucket's running total, growing 8192 per pooled
                    // segment. The eighth push reaches 65536; the ninth finds the limit reached,
                    // restores the list and drops its segment.
                    int i = byteSegment2 != null ? byteSegment2.limit : 0;
                    if (i >= 65536) {
                        atomicReference.set(byteSegment2);
                        return;
                    }
                    segment.next = byteSegment2;
                    segment.pos = 0;
                    segment.limit = i + 8192;
                    atomicReference.set(segment);
                    return;
                }
            }
            return;
        }
        Checks.failRequirement("Failed requirement.");
    }

    public static final ByteSegment take() {
        int index = (int) (Thread.currentThread().getId() & (hashBucketCount - 1L));
        AtomicReference atomicReference = buckets[index];
        ByteSegment byteSegment = SENTINEL;
        ByteSegment byteSegment2 = (ByteSegment) atomicReference.getAndSet(byteSegment);
        if (byteSegment2 == byteSegment) {
            return new ByteSegment();
        }
        // An empty bucket is unlocked again by restoring null before a fresh segment is allocated.
        if (byteSegment2 == null) {
            atomicReference.set(null);
            return new ByteSegment();
        }
        // Publishing the rest of the stack unlocks the bucket. The popped segment is detached and
        // its limit reset, since pooling had used limit as the running total.
        atomicReference.set(byteSegment2.next);
        byteSegment2.next = null;
        byteSegment2.limit = 0;
        return byteSegment2;
    }
}
