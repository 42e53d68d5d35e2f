package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.concurrent.futures.ResolvableFuture;

/** Shared futures; Q has already completed with no value. */
public final class m01 {
    public static final ListenableFuture Q = completed();

    private m01() {
    }

    private static ListenableFuture completed() {
        ResolvableFuture future = ResolvableFuture.create();
        future.set(null);
        return future;
    }
}
