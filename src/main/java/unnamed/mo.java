package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.concurrent.futures.ResolvableFuture;

/**
 * The camera instance being set up. The camera runs through the stand-ins in stubs/, which need
 * no start-up, so initialization completes at once.
 */
public final class mo {
    public final ResolvableFuture initialized = ResolvableFuture.create();

    public ListenableFuture initialize() {
        initialized.set(null);
        return initialized;
    }
}
