/*
 * Writes the three fields of an InferenceEventStats to a Writer, each under its own field
 * descriptor. The descriptors are built once in the static initializer, and the single shared
 * instance uses them.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

/**
 * Encodes the fields of {@link InferenceEventStats}.
 */
public final class InferenceStatsEncoder implements AdapterContract {

    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();
    public static final FieldDescriptor logEventKey;
    public static final FieldDescriptor eventCountKey;
    public static final FieldDescriptor inferenceDurationKey;

    static {
        // Each descriptor gets an unmodifiable property map built from a BindingFactory given 1, 2
        // and 3 respectively.
        HashMap map = ProtoHelpers.propertiesOf(ProtoFieldTag.class, new BindingFactory(1));
        logEventKey = new FieldDescriptor("logEventKey", ProtoHelpers.unmodifiableCopy(map));
        HashMap map1 = ProtoHelpers.propertiesOf(ProtoFieldTag.class, new BindingFactory(2));
        eventCountKey = new FieldDescriptor("eventCount", ProtoHelpers.unmodifiableCopy(map1));
        HashMap map2 = ProtoHelpers.propertiesOf(ProtoFieldTag.class, new BindingFactory(3));
        inferenceDurationKey = new FieldDescriptor("inferenceDurationStats", ProtoHelpers.unmodifiableCopy(map2));
    }

    @Override
    public void encode(Object obj, Object objectEncoderContext) throws IOException {
        // Fields are written in the order of those values. A value of any other type fails here
        // with ClassCastException.
        InferenceEventStats logEventInfo = (InferenceEventStats) obj;
        Writer context = (Writer) objectEncoderContext;
        context.add(logEventKey, logEventInfo.logEventKey);
        context.add(eventCountKey, logEventInfo.eventCount);
        context.add(inferenceDurationKey, logEventInfo.inferenceDurationStats);
    }
}
