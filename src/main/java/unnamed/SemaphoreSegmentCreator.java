/*
 * Function reference that builds semaphore segments. The shared CREATE_SEGMENT instance takes a
 * segment id and the previous segment and returns a new SemaphoreSegment built from them, with 0
 * as the third argument.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class SemaphoreSegmentCreator extends FunctionReferenceBase implements Function2 {
    public static final SemaphoreSegmentCreator CREATE_SEGMENT = new SemaphoreSegmentCreator(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SemaphoreSegmentCreator(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The id may be any boxed Number and is read as a long. A non-Number first argument, or a
        // second argument that is not a segment, throws ClassCastException.
        long id = ((Number) obj).longValue();
        SemaphoreSegment previous = (SemaphoreSegment) obj2;
        int segmentSize = SemaphoreSegments.segmentSize;
        return new SemaphoreSegment(id, previous, 0);
    }
}
