package unnamed;

import java.util.concurrent.Executor;

/**
 * A camera capture callback with the executor its calls run on (callback and delegate are the same
 * callback), plus the completer of the request it follows, once one is attached.
 */
public final class CameraCallbackHolder {
    public final Executor executor;
    public final Object callback;
    public final Object delegate;
    public SettableFutureHandle handle;

    public CameraCallbackHolder(Executor executor, Object callback) {
        this.executor = executor;
        this.callback = callback;
        this.delegate = callback;
    }
}
