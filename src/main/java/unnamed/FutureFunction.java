package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** Maps the result of one future to the next future of a chain (see ChainedFuture). */
public interface FutureFunction {
    ListenableFuture apply(Object input) throws Exception;
}
