/*
 * Keeps the locals of ChannelPipeline.execute alive across suspension: ten spilled values, a job
 * handle and the label bits. When resumed, invokeSuspend stores the incoming result and calls
 * execute again with this object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Coroutine state machine fields for {@link ChannelPipeline#execute}.
 */
public final class FlowCollectionState extends ContinuationImpl {
    public Object input;
    public final ChannelPipeline owner;
    public Object spilledValue1;
    public Object spilledValue2;
    public Object spilledValue3;
    public Object spilledValue4;
    public Object spilledValue5;
    public Object spilledValue6;
    public Object spilledValue7;
    public Object spilledValue8;
    public Object spilledValue9;
    public Object spilledValue10;
    public JobHandle jobRef;
    public int labelBits;

    /**
     * @param owner the {@link ChannelPipeline} whose {@link ChannelPipeline#execute} this instance caches the variables of
     */
    public FlowCollectionState(ChannelPipeline owner, CoroutineContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Setting the sign bit tells execute it is being resumed with this object rather than
        // called fresh, while the lower bits still hold the suspension point.
        this.labelBits |= Integer.MIN_VALUE;
        return ChannelPipeline.execute(this.owner, null, null, this);
    }
}
