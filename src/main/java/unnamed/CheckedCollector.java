package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Collector handed to a flow's block: it passes each value on to the downstream collector in the collecting context. */
public final class CheckedCollector extends ContinuationImpl implements Coroutine {
    public final Coroutine collector;
    public final CoroutineContext collectContext;

    public CheckedCollector(Coroutine collector, CoroutineContext collectContext) {
        super(null, collectContext);
        this.collector = collector;
        this.collectContext = collectContext;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return collector.emit(value, continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        return result;
    }

    @Override
    public void releaseIntercepted() {
        super.releaseIntercepted();
    }

    public void release() {
        releaseIntercepted();
    }
}
