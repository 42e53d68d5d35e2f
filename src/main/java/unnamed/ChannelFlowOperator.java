/*
 * Base for flow operators built on ChannelFlow. Subclasses supply collectTo, and both collect and
 * resolve funnel into it. Each returns the suspension marker unchanged while suspended, or Unit
 * once collection ends. resolve takes a direct path only when capacity is -3. If combining
 * contexts leaves the caller's context unchanged, it collects in place. If the contexts differ but
 * agree on the element under LockObject.KEY, it runs the collection in the combined context.
 * Otherwise it falls back to ChannelFlow.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

import kotlinx.coroutines.flow.internal.ChannelFlow;

import kotlin.coroutines.CoroutineContext;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

public abstract class ChannelFlowOperator extends ChannelFlow {
    public final ResultResolver resolver;

    public ChannelFlowOperator(int capacity, Request2 op, CoroutineContext context, ResultResolver resolver) {
        super(context, capacity, op);
        this.resolver = resolver;
    }

    @Override
    public final Object collect(FlowCollector collector, CollectBlock block) {
        // The collector is wrapped in CollectorAdapter, which resolve recognises, so it is not
        // wrapped again in a SafeCollector.
        Object obj = this.collectTo(new CollectorAdapter(collector), block);
        if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object resolve(Coroutine collector, Continuation continuation) {
        int capacity = this.capacity;
        Object coroutineState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (capacity == -3) {
            CoroutineContext callerContext = continuation.getContext();
            Boolean b = Boolean.FALSE;
            final int i = 2;
            FoldHelper foldHelper = new FoldHelper(i);
            CoroutineContext context2 = this.context;
            // The fold over this.context with a false seed picks the combination. True merges
            // through mergeContexts. False uses plus, where elements of this.context replace
            // caller elements with the same key.
            CoroutineContext newContext = ((Boolean) context2.fold(b, foldHelper)).booleanValue() ? SuspendContextUtils.mergeContexts(callerContext, context2, false) : callerContext.plus(context2);
            if (NullCheckSupport.isSame(newContext, callerContext)) {
                Object result = collectTo(collector, continuation);
                if (result == coroutineState) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            LockObject key = LockObject.KEY;
            if (NullCheckSupport.isSame(newContext.get(key), callerContext.get(key))) {
                CoroutineContext collectorContext = continuation.getContext();
                // Collectors made inside this operator (CollectorAdapter or ProducerCollector) are
                // passed through. Any other collector is wrapped in a SafeCollector bound to the
                // caller's context before it runs in newContext.
                Coroutine target = !(collector instanceof CollectorAdapter) && !(collector instanceof ProducerCollector)
                        ? new SafeCollector(collector, collectorContext)
                        : collector;
                CollectBlock block = new CollectBlock(this, null, 4);
                // The thread context is taken from newContext, not the caller's, because the block
                // runs under newContext.
                Object threadContext = ThreadContextUtils.getThreadContext(newContext);
                Object result = CoroutineHelper.runInContext(newContext, target, threadContext, block, continuation);
                if (result == coroutineState) {
                    return result;
                }
                return Unit.INSTANCE;
            }
        }
        Object result = super.resolve(collector, continuation);
        if (result == coroutineState) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        // Prefixes the resolver, so a chain of operators prints as a readable pipeline.
        return this.resolver + " -> " + super.toString();
    }

    public abstract Object collectTo(Coroutine collector, Continuation continuation);
}
