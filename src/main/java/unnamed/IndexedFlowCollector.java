/*
 * Adapts an upstream ResultResolver so that resolving it for a coroutine passes along a
 * CoroutineBody built from that coroutine and an offset chosen by variant. A suspended upstream
 * result is handed back unchanged so the caller suspends as well; any other result is replaced by
 * Unit.
 */
package unnamed;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

public final class IndexedFlowCollector implements ResultResolver {
    public final int variant;
    public final ResultResolver flow;

    public IndexedFlowCollector(ResultResolver resolver, int index) {
        this.variant = index;
        this.flow = resolver;
    }

    @Override
    public final Object resolve(Coroutine coroutine, Continuation continuation) {
        Object unit = Unit.INSTANCE;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultResolver upstream = this.flow;
        // Each variant wraps the target in a collector with its own offset
        switch (this.variant) {
            case 0:
                Object result = upstream.resolve(new CoroutineBody(coroutine, 0), continuation);
                return result == suspended ? result : unit;
            case 1:
                result = upstream.resolve(new CoroutineBody(coroutine, 6), continuation);
                return result == suspended ? result : unit;
            case 2:
                result = upstream.resolve(new CoroutineBody(coroutine, 12), continuation);
                return result == suspended ? result : unit;
            // Variants 0, 1 and 2 choose offsets 0, 6 and 12. Every other variant, negative ones
            // included, uses 18.
            default:
                result = upstream.resolve(new CoroutineBody(coroutine, 18), continuation);
                return result == suspended ? result : unit;
        }
    }
}
