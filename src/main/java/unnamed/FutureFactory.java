package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Makes a future together with the completer that completes it, and hands the completer to a
 * resolver. A resolver that throws fails the future with that exception.
 */
public final class FutureFactory {
    private FutureFactory() {
    }

    public static ListenableFuture create(CompleterResolver resolver) {
        SettableFutureHandle handle = new SettableFutureHandle();
        WeakRefFuture future = new WeakRefFuture(handle);
        handle.completer = future;
        handle.tag = resolver.getClass();
        try {
            Object tag = resolver.attachCompleter(handle);
            if (tag != null) {
                handle.tag = tag;
            }
        } catch (Exception e) {
            future.setException(e);
        }
        return future;
    }

    public static ListenableFuture create(ServiceWrapper resolver) {
        return create((CompleterResolver) resolver::attach);
    }
}
