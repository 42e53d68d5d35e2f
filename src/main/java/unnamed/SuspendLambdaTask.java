package unnamed;

public final class SuspendLambdaTask extends SuspendLambdaBase implements cu0 {
    public SuspendLambdaTask(int arity, gy completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        s14.b(result);
        return su2.a;
    }

    /**
     * Ignores receiver and error. Runs a new arity-3 task with unit and always returns unit.
     */
    @Override
    public final Object d(Object receiver, Object error, Object completion) {
        SuspendLambdaTask task = new SuspendLambdaTask(3, (gy) completion);
        su2 unit = su2.a;
        task.invokeSuspend(unit);
        return unit;
    }
}
