/*
 * Continuation frame for CacheManager.runSuspend that keeps the cache, state and frame across
 * suspension. On resume it stores the result, sets the sign bit of label and re-enters runSuspend
 * with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectorContinuation extends ContinuationImpl {
    public CacheManager cache;
    public c31 state;
    public CollectorFrame frame;
    public Object result;
    public int label;
    public final CacheManager owner;

    public FlowCollectorContinuation(CacheManager barrierCollector2, ContinuationImpl continuation) {
        super(continuation);
        this.owner = barrierCollector2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSuspend(null, this);
    }
}
