/*
 * Suspend lambda that writes its captured Boolean into a ListState under one of three state keys,
 * picked by caseIndex. invokeWith makes a fresh copy through createCoroutine with the ListState as
 * pendingValue and resumes it at once with Unit. resumeWith then rethrows any failed result and
 * stores the flag. Because invokeWith runs the body straight away, each call sets the key before
 * it returns Unit.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class BooleanCaseContinuation extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Values 0 and 1 select stateKeyFlag0 and stateKeyFlag1, and any other value takes the default
     * branch and writes stateKeyFlag2.
     */
    public final int caseIndex;
    public final Boolean flag;
    /**
     * Set only on copies made by createCoroutine. resumeWith casts it to ListState, so it must be
     * assigned before the copy is resumed.
     */
    public Object pendingValue;

    public BooleanCaseContinuation(Boolean flag, Continuation continuation, int caseIndex) {
        // The arity of 2 matches the two-argument Function2 shape of receiver plus continuation.
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.flag = flag;
    }

    /**
     * All three branches do the same thing, because the per-case difference lives in
     * createCoroutine and resumeWith.
     */
    @Override
    public final Object invokeWith(Object receiver, Object arg) {
        switch (this.caseIndex) {
            case 0:
                ((BooleanCaseContinuation) createCoroutine((Continuation) arg, (ListState) receiver)).resumeWith(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((BooleanCaseContinuation) createCoroutine((Continuation) arg, (ListState) receiver)).resumeWith(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((BooleanCaseContinuation) createCoroutine((Continuation) arg, (ListState) receiver)).resumeWith(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation createCoroutine(Continuation continuation, Object obj) {
        switch (this.caseIndex) {
            case 0:
                BooleanCaseContinuation caseFlagContinuation = new BooleanCaseContinuation(this.flag, continuation, 0);
                caseFlagContinuation.pendingValue = obj;
                return caseFlagContinuation;
            case 1:
                BooleanCaseContinuation c2 = new BooleanCaseContinuation(this.flag, continuation, 1);
                c2.pendingValue = obj;
                return c2;
            default:
                // Any index other than 0 or 1 is normalized to 2 in the copy, so the copy keeps
                // writing stateKeyFlag2.
                BooleanCaseContinuation c3 = new BooleanCaseContinuation(this.flag, continuation, 2);
                c3.pendingValue = obj;
                return c3;
        }
    }

    @Override
    public final Object resumeWith(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ListState item = (ListState) this.pendingValue;
                // A failed result is thrown before the state is touched, so the flag is written
                // only on success.
                ResultKt.throwOnFailure(obj);
                item.set(StateKeys.stateKeyFlag0, this.flag);
                return Unit.INSTANCE;
            case 1:
                ListState item2 = (ListState) this.pendingValue;
                ResultKt.throwOnFailure(obj);
                item2.set(StateKeys.stateKeyFlag1, this.flag);
                return Unit.INSTANCE;
            default:
                ListState item3 = (ListState) this.pendingValue;
                ResultKt.throwOnFailure(obj);
                item3.set(StateKeys.stateKeyFlag2, this.flag);
                return Unit.INSTANCE;
        }
    }
}
