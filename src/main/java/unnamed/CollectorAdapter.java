package unnamed;

public final class CollectorAdapter implements ResultResolver {
    public final ResultResolver upstream;

    public CollectorAdapter(ResultResolver upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object resolve(Coroutine collector, SuspendContinuation continuation) {
        FlowSource ref = new FlowSource();
        // Starts at the NULL sentinel rather than null, so a stored null stays distinguishable
        // from no value yet.
        ref.value = NullSentinels.NULL;
        SuspendFunction wrapped = new SuspendFunction(this, ref, collector);
        Object objCollect = upstream.resolve(wrapped, continuation);
        // A suspension is passed on as is. Otherwise CoroutineUtils2.INSTANCE is returned, not the
        // upstream result.
        if (objCollect == CoroutineState.COROUTINE_SUSPENDED) {
            return objCollect;
        }
        return CoroutineUtils2.INSTANCE;
    }
}
