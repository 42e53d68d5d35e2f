/*
 * Implements a three-argument Kotlin suspend lambda. Its body only rethrows a failed result and
 * otherwise yields Unit, and invoke runs a fresh instance, bound to the given continuation, once
 * and returns Unit.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import kotlin.ResultKt;

public final class SuspendLambdaTask extends SuspendLambdaBase implements Function3<Object, Object, Object, Object> {
    public SuspendLambdaTask(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object receiver, Object error, Object completion) {
        SuspendLambdaTask task = new SuspendLambdaTask(3, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }
}
