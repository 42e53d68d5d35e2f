package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.concurrent.futures.ResolvableFuture;

/**
 * The camera instance being set up: initialize() completes the initialized future at once and
 * returns it.
 */
public final class CameraInstance {
    public final ResolvableFuture initialized = ResolvableFuture.create();

    public ListenableFuture initialize() {
        initialized.set(null);
        return initialized;
    }
}
