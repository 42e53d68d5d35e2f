package unnamed;

public abstract class ChannelFlowOperator extends ChannelFlow {
    public final ResultResolver resolver;

    public ChannelFlowOperator(int capacity, Request2 op, Context2 context, ResultResolver resolver) {
        super(context, capacity, op);
        this.resolver = resolver;
    }

    @Override
    public final Object collect(FlowCollector collector, CollectBlock block) {
        Object obj = this.collectTo(new CollectorAdapter(collector), block);
        if (obj == CoroutineState.COROUTINE_SUSPENDED) {
            return obj;
        }
        return CoroutineUtils2.UNIT;
    }

    @Override
    public final Object resolve(Coroutine collector, Continuation continuation) {
        int capacity = this.capacity;
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        if (capacity == -3) {
            Context2 callerContext = continuation.getContext();
            Boolean b = Boolean.FALSE;
            final int i = 2;
            FoldHelper foldHelper = new FoldHelper(i);
            Context2 context2 = this.context;
            Context2 newContext = ((Boolean) context2.fold(b, foldHelper)).booleanValue() ? SuspendContextUtils.mergeContexts(callerContext, context2, false) : callerContext.plus(context2);
            if (NullCheckSupport.isSame(newContext, callerContext)) {
                Object result = collectTo(collector, continuation);
                if (result == coroutineState) {
                    return result;
                }
                return CoroutineUtils2.UNIT;
            }
            LockObject key = LockObject.KEY;
            if (NullCheckSupport.isSame(newContext.get(key), callerContext.get(key))) {
                Context2 collectorContext = continuation.getContext();
                Coroutine target = !(collector instanceof CollectorAdapter) && !(collector instanceof ProducerCollector)
                        ? new SafeCollector(collector, collectorContext)
                        : collector;
                CollectBlock block = new CollectBlock(this, null, 4);
                Object threadContext = ThreadContextUtils.getThreadContext(newContext);
                Object result = CoroutineHelper.runInContext(newContext, target, threadContext, block, continuation);
                if (result == coroutineState) {
                    return result;
                }
                return CoroutineUtils2.UNIT;
            }
        }
        Object result = super.resolve(collector, continuation);
        if (result == coroutineState) {
            return result;
        }
        return CoroutineUtils2.UNIT;
    }

    @Override
    public final String toString() {
        return this.resolver + " -> " + super.toString();
    }

    public abstract Object collectTo(Coroutine collector, Continuation continuation);
}
