/*
 * Throttles images for asynchronous processing, with one image in flight tracked in pending and at
 * most one newer image waiting in current. When nothing is pending, offer starts a future for the
 * image and adds a listener that runs on a direct executor. While a task is pending, a newer image
 * replaces and closes the waiting one. All shared state is guarded by lock, and close releases
 * only the waiting image, not the pending one.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class DeferredCloseable extends CloseableBase {
    public ImageHolder current;
    public CallbackHolder pending;
    public final Object lock = new Object();
    public final Executor executor;

    public DeferredCloseable(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final ImageHolder getSource(ImageReaderProxy imageReaderProxy) {
        return imageReaderProxy.getImageInfo();
    }

    @Override
    public final void close() {
        synchronized (lock) {
            ImageHolder impl = current;
            if (impl != null) {
                impl.close();
                current = null;
            }
        }
    }

    @Override
    public final void offer(ImageHolder impl) {
        synchronized (lock) {
            // After the base class stops being opened, each offered image is closed at once rather
            // than kept.
            if (!opened) {
                impl.close();
                return;
            }
            if (pending == null) {
                CallbackHolder obj = new CallbackHolder(impl, this);
                pending = obj;
                ListenableFuture future = startFuture(obj);
                DispatchHandler obj3 = new DispatchHandler(14, obj);
                future.addListener(new TaskRunnable(0, future, obj3), DirectExecutors.getExecutor());
                return;
            }
            // keep only the newest pending image
            if (impl.getMetadata().getTimestamp() <= pending.holder.getMetadata().getTimestamp()) {
                impl.close();
                return;
            }
            // The previous waiting image is closed before being overwritten, so only the newest
            // one stays open.
            ImageHolder impl2 = current;
            if (impl2 != null) {
                impl2.close();
            }
            current = impl;
        }
    }
}
