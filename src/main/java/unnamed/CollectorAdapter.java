/*
 * Wraps an upstream resolver: resolve creates a FlowSource primed with NullSentinels.NULL,
 * packages it with this adapter and the caller's collector into a SuspendFunction, and lets
 * upstream resolve against that wrapper with the same continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendFunction;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CollectorAdapter implements ResultResolver {
    public final ResultResolver upstream;

    public CollectorAdapter(ResultResolver upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object resolve(Coroutine collector, SuspendContinuation continuation) {
        // A fresh holder per call, so separate resolve calls never share the value slot.
        FlowSource ref = new FlowSource();
        ref.value = NullSentinels.NULL;
        SuspendFunction wrapped = new SuspendFunction(this, ref, collector);
        Object objCollect = upstream.resolve(wrapped, continuation);
        // A suspension is passed on as is. Otherwise Unit.INSTANCE is returned, not the
        // upstream result.
        if (objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return objCollect;
        }
        return Unit.INSTANCE;
    }
}
