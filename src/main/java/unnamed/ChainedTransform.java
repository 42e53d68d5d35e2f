/*
 * A continuation for a suspending call on DataStoreImpl. When resumed, it keeps the result in
 * pendingValue, sets the sign bit of state and calls the store's execute again, passing itself and
 * a null first argument.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChainedTransform extends ContinuationImpl {
    public int state;
    public Object input;
    public Object result;
    public final DataStoreImpl delegate;
    public FilePath processor;
    public Object pendingValue;
    public DataStoreImpl store;

    public ChainedTransform(DataStoreImpl dataStore, ContinuationImpl continuation) {
        super(continuation);
        this.delegate = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingValue = result;
        this.state |= Integer.MIN_VALUE;
        return delegate.execute(null, this);
    }

}
