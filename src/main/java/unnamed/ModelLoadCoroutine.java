package unnamed;

public final class ModelLoadCoroutine extends SuspendLambdaBase implements TwoArgFunction {
    public final int variant;
    public final ModelState owner;

    public ModelLoadCoroutine(ModelState owner, Continuation completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineUtils2 unit = CoroutineUtils2.UNIT;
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
                ModelLoadCoroutine second = new ModelLoadCoroutine(this.owner, completion, 1);
                return second;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (variant) {
            case 0:
                ResultKt.throwOnFailure(result);
                owner.readySignal.postValue(new Integer(0));
                return CoroutineUtils2.UNIT;
            default:
                ResultKt.throwOnFailure(result);
                owner.loadedSignal.postValue(new Integer(0));
                return CoroutineUtils2.UNIT;
        }
    }
}
