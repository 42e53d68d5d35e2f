/*
 * A two-argument function reference, exposed as CREATE_SEGMENT, that builds a SegmentNode from a
 * numeric id and the previous node.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import java.util.Objects;

public final class ChannelSegmentCreator extends FunctionReferenceBase implements Function2 {
    public static final ChannelSegmentCreator CREATE_SEGMENT = new ChannelSegmentCreator(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object p1, Object p2) {
        long id = ((Number) p1).longValue();
        SegmentNode previous = (SegmentNode) p2;
        SegmentNode defaultSegment = ChannelSegments.DEFAULT_SEGMENT;
        // The id may be any Number and is read through longValue; the new node takes the previous
        // node's owner, and a null owner makes requireNonNull throw NullPointerException.
        return new SegmentNode(id, previous, Objects.requireNonNull(previous.owner), 0);
    }

    public ChannelSegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
