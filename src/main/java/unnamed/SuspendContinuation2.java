/*
 * Holds the suspended state of ConfigMessageSink.handle as a Kotlin continuation. When resumed,
 * invokeSuspend saves the result, sets the top bit of label and calls handle again with this
 * object, so handle can continue from its saved point.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendFunction;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation2 extends ContinuationImpl {
    public SuspendFunction owner;

    public int label;

    public final ConfigMessageSink continuation;

    public Object result;


    public SuspendContinuation2(ConfigMessageSink continuation, Continuation completion) {
        super(completion);
        this.continuation = continuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        int temp0 = label;
        // For example, label 1 becomes 0x80000001; the lower bits keep the saved point.
        label = temp0 | 0x80000000;
        return continuation.handle(null, this);
    }
}
