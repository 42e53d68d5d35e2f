package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import androidx.concurrent.futures.ResolvableFuture;

/** Chaining of futures. */
public final class FutureChains {
    private FutureChains() {
    }

    /**
     * Once input has completed, runs function on its value on executor and completes the result
     * with the future that function gives. A failed or cancelled input fails or cancels the result
     * without calling function.
     */
    public static FutureChain transformAsync(ListenableFuture input, ChainStepOrImportCleanup function, Executor executor) {
        ResolvableFuture result = ResolvableFuture.create();
        input.addListener(() -> {
            try {
                Object value = input.get();
                result.setFuture(function.applyAsync(value));
            } catch (ExecutionException e) {
                result.setException(e.getCause());
            } catch (CancellationException e) {
                result.cancel(false);
            } catch (Throwable t) {
                result.setException(t);
            }
        }, executor);
        return FutureChain.from(result);
    }
}
