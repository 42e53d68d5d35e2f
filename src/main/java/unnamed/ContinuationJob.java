/*
 * Continuation that, when resumed, stores the result in pending, sets the sign bit of state, and
 * calls mapper.invoke again with itself as the continuation.
 */
package unnamed;

public final class ContinuationJob extends Continuation2 {

    public boolean started;

    public ContinuationJob(DataStoreImpl mapper, Continuation2 completion) {
        super(completion);
        this.mapper = mapper;
    }

    public int state;
    public Object pending;
    public final DataStoreImpl mapper;
    public DataStoreImpl owner;
    public Stoppable nextFlow;

    @Override
    public final Object continueWith(Object result) {
        this.pending = result;
        this.state |= Integer.MIN_VALUE;
        return this.mapper.invoke(null, this);
    }
}
