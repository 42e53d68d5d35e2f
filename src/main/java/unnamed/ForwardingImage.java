/*
 * An ImageProxy wrapper that forwards reads to the wrapped image. On close, it closes the wrapped
 * image and then calls onClose on each registered ResultCallback. lock guards listeners. close
 * copies the set under the lock before calling out, so callbacks run without the lock held, and a
 * callback that registers another one does not disturb the loop.
 */
package unnamed;

import android.media.Image;

import java.util.HashSet;

public abstract class ForwardingImage implements ImageProxy {
    public final ImageProxy delegate;
    public final Object lock = new Object();
    public final HashSet listeners = new HashSet();

    public ForwardingImage(ImageProxy imageProxy) {
        delegate = imageProxy;
    }

    public final void addListener(ResultCallback resultCallback) {
        synchronized (lock) {
            listeners.add(resultCallback);
        }
    }

    @Override
    public final ViewStateHolder[] getPlanes() {
        return delegate.getPlanes();
    }

    @Override
    public final Image getImage() {
        return delegate.getImage();
    }

    @Override
    public final int getFormat() {
        return delegate.getFormat();
    }

    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    @Override
    public Metrics getImageInfo() {
        return delegate.getImageInfo();
    }

    @Override
    public void close() {
        ImageProxy imageProxy = delegate;
        try {
            // If the wrapped close throws, no listener is notified.
            imageProxy.close();
            HashSet hashSet;
            synchronized (lock) {
                hashSet = new HashSet(listeners);
            }
            for (ResultCallback resultCallback : (HashSet<ResultCallback>) hashSet) {
                resultCallback.onClose(this);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves close unchanged even though close
            // declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
