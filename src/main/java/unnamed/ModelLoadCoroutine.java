/*
 * Coroutine body with two variants, each posting the value 0 to a signal on the owning ModelState.
 * Variant 0 posts to readySignal, and any other variant posts to loadedSignal. invoke does not run
 * this instance; it builds a fresh one for the given completion through create and runs it at once
 * with Unit. create keeps the owner and maps the variant to 0 or 1.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class ModelLoadCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final int variant;
    public final ModelState owner;

    public ModelLoadCoroutine(ModelState owner, Continuation completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Unit unit = Unit.INSTANCE;
        Coroutine coroutine = (Coroutine) value;
        Continuation continuation = (Continuation) completion;
        switch(this.variant) {
            case 0:
                ((ModelLoadCoroutine)this.create(continuation, coroutine)).invokeSuspend(unit);
                return unit;

            default:
                ((ModelLoadCoroutine)this.create(continuation, coroutine)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        switch (this.variant) {
            case 0:
                ModelLoadCoroutine first = new ModelLoadCoroutine(this.owner, completion, 0);
                return first;
            default:
                // Any variant other than 0 becomes 1, which invokeSuspend handles in its default
                // branch.
                ModelLoadCoroutine second = new ModelLoadCoroutine(this.owner, completion, 1);
                return second;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (variant) {
            case 0:
                // throwOnFailure rethrows when the resumed result holds a failure, so the signal
                // is posted only after a successful resume.
                ResultKt.throwOnFailure(result);
                owner.readySignal.postValue(new Integer(0));
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                owner.loadedSignal.postValue(new Integer(0));
                return Unit.INSTANCE;
        }
    }
}
