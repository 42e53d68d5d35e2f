/*
 * Builds one future when the class loads and sets it to null at once, so every caller shares one
 * finished result with no value.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.concurrent.futures.ResolvableFuture;

/** Shared futures; NULL_RESULT has already completed with no value. */
public final class CompletedFutures {
    public static final ListenableFuture NULL_RESULT = completed();

    private CompletedFutures() {
    }

    private static ListenableFuture completed() {
        ResolvableFuture future = ResolvableFuture.create();
        future.set(null);
        return future;
    }
}
