package unnamed;

import java.util.concurrent.CompletableFuture;

/** Completes a future with a value. */
public final class ResultCompleter {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean set(Object value) {
        return future.complete(value);
    }

    /** Completes the future with the error instead. */
    public boolean fail(Throwable error) {
        return future.completeExceptionally(error);
    }
}
