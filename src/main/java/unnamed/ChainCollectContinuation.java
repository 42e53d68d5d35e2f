/*
 * Continuation for a suspended ChainedCollector.collect call. It keeps the resume value and the
 * saved collector, emitter and scope, then resumes by calling collect again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ChainCollectContinuation extends Continuation2 {
    public Object result;
    public int label;
    public ChainedCollector savedCollector;
    public Coroutine savedEmitter;
    public CheckedCollector savedScope;
    public final ChainedCollector collector;

    public ChainCollectContinuation(ChainedCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so that collect can tell a resume from a first call.
        this.label |= Integer.MIN_VALUE;
        return this.collector.collect(null, this);
    }
}
