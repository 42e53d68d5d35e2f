/*
 * Walks a linked chain of segments forward to the first one whose id reaches the requested id and
 * is not removed, building missing successors with the factory. Once the chain is closed it
 * returns the shared CLOSED sentinel instead of a segment.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.Segment;

public abstract class ChannelSegments {

    public static final SentinelType closedToken;

    static {
        SentinelType type = new SentinelType("CLOSED", 3);

        closedToken = type ;
    }

    public static final Object findSegment(Segment calledObject, final long id, final Function2 factory) {

        while (calledObject.id < id || calledObject.isRemoved()) {
            Object next = calledObject.nextOrIfClosed(() -> closedToken);
            SentinelType closed = closedToken;
            if (next == closed) {
                return closed;
            }
            Segment res = (Segment) next;
            if (res == null) {
                res = (Segment) factory.invoke(calledObject.id + 1L, calledObject);
                // If another thread linked a successor first, the loop runs again and follows that
                // one; the segment just built is dropped.
                if (!calledObject.trySetNext(res)) {
                    continue;
                }
                if (calledObject.isRemoved()) {
                    calledObject.remove();
                }
            }
            calledObject = res;
        }
        return calledObject;
    }
}
