package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Frame of AppBridge.collect: the state label, the resumed result and the collector saved across a suspension. */
public final class CollectContinuation extends ContinuationImpl {
    public final AppBridge owner;
    public Object result;
    public int label;
    public CheckedCollector savedCollector;

    public CollectContinuation(AppBridge owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
