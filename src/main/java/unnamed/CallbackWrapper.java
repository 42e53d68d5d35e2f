package unnamed;

public final class CallbackWrapper implements Function3 {
    public final int kind;
    public final Object target;

    public CallbackWrapper(Job properties, ContinuationHandle handle) {
        this.kind = 1;
        this.target = properties;
    }

    @Override
    public final Object invoke(Object t, Object arg2, Object param3) {
        CoroutineUtils2 unit = CoroutineUtils2.UNIT;
        switch (this.kind) {
            case 0: {
                ConsumerAdapter consumerAdapter = (ConsumerAdapter) this.target;
                Throwable cause = (Throwable) t;
                Context2 context = (Context2) param3;
                consumerAdapter.invoke(cause);
                return unit;
            }
            case 1: {
                Job job = (Job) this.target;
                Throwable cause = (Throwable) t;
                CoroutineUtils2 source = (CoroutineUtils2) arg2;
                Context2 context = (Context2) param3;
                Job.updater.set(job, null);
                job.complete(null);
                return unit;
            }
            default: {
                Disposable disposable = (Disposable) this.target;
                Throwable cause = (Throwable) t;
                CoroutineUtils2 source = (CoroutineUtils2) arg2;
                Context2 context = (Context2) param3;
                disposable.dispose();
                return unit;
            }
        }
    }

    public CallbackWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
