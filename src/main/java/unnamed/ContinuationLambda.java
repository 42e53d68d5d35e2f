/*
 * A two-argument suspend lambda whose body only rethrows a failed result and returns the shared
 * CoroutineUtils83.INSTANCE. Calling invoke makes a fresh instance through create and runs
 * invokeSuspend on it at once. Because of that, no suspension point is ever reached. Kind 0 and
 * every other kind behave the same way.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class ContinuationLambda extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Chooses the branch in each switch. Any value other than 0 takes the default branch, which
     * does the same work as case 0.
     */
    public final int stateKind;

    public ContinuationLambda(int state, SuspendContinuation continuation, int kind) {
        super(state, continuation);
        this.stateKind = kind;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.stateKind;
        CoroutineUtils83 unit = CoroutineUtils83.INSTANCE;
        switch (kind) {
            case 0:
                ResultKt.throwOnFailure(result);
                return unit;
            default:
                ResultKt.throwOnFailure(result);
                return unit;
        }
    }

    @Override
    public final SuspendContinuation create(SuspendContinuation completion, Object value) {
        switch (this.stateKind) {
            case 0:
                // Each call returns a new instance in state 2, bound to the given completion and
                // keeping this instance's kind.
                return new ContinuationLambda(2, completion, 0);
            default:
                return new ContinuationLambda(2, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.stateKind;
        CoroutineUtils83 unit = CoroutineUtils83.INSTANCE;
        // The first argument must be a LaunchScope and the second a SuspendContinuation, or the
        // casts throw ClassCastException.
        LaunchScope coroutineScope = (LaunchScope) p1;
        SuspendContinuation continuation = (SuspendContinuation) p2;
        // Both branches run a fresh copy from create with the unit object as its result, then
        // return the unit object.
        switch (kind) {
            case 0:
                ((ContinuationLambda) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            default:
                ((ContinuationLambda) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
        }
    }
}
