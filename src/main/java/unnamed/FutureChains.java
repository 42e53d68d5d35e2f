package unnamed;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** Chains of futures: the result of one future turned into the next future by a function. */
public final class FutureChains {
    private FutureChains() {
    }

    /** A future of function(input's result); a failure of either step fails it. */
    public static AbstractFutureBase transform(ListenableFuture input, ObjectMapper function, Executor executor) {
        AbstractFutureBase chain = new AbstractFutureBase() {
        };
        ListenableFuture next = Futures.transformAsync(input, function::apply, executor);
        Futures.addCallback(next, new FutureCallback() {
            @Override
            public void onSuccess(Object result) {
                chain.completer.set(result);
            }

            @Override
            public void onFailure(Throwable error) {
                chain.completer.setException(error);
            }
        }, executor);
        return chain;
    }
}
