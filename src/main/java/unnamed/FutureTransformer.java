/*
 * Connects a Guava ListenableFuture to a SettableFutureHandle completer, choosing the method by
 * kind. Kind 0 attaches a DispatchRunnable3 listener through a direct executor, and any other kind
 * hands the future and completer to Futures.addCallback with false. apply returns a text that
 * names the mode and the wrapped future.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureTransformer implements FutureResolver {
    public final int kind;
    public final ListenableFuture future;

    public FutureTransformer(ListenableFuture inputFuture, int kind) {
        this.kind = kind;
        this.future = inputFuture;
    }

    @Override
    public final Object apply(SettableFutureHandle completer) {
        int value = kind;
        ListenableFuture future = this.future;
        switch (value) {
            case 0:

                future.addListener(new DispatchRunnable3(15, completer), DirectExecutors.directExecutor());
                return "transformVoidFuture [" + future + "]";
            default:

                Futures.addCallback(false, future, completer,
                        DirectExecutors.directExecutor());
                return "nonCancellationPropagating[" + future + "]";
        }
    }
}
