package unnamed;

import java.lang.ref.WeakReference;

/**
 * Holds something to be handed on later. In its image form it is an image passed to the analyzer
 * by a DeferredCloseable, with a weak reference back to it, so the analyzer's completion can
 * release the next waiting image without keeping the owner alive. In its callback form it holds a
 * callback that is run at most once.
 */
public final class CallbackHolder {
    public final ImageHolder holder;
    public final WeakReference ownerRef;
    public Runnable callback;

    public CallbackHolder(ImageHolder holder, DeferredCloseable owner) {
        this.holder = holder;
        this.ownerRef = new WeakReference(owner);
    }

    public CallbackHolder(Runnable callback) {
        this.holder = null;
        this.ownerRef = new WeakReference(null);
        this.callback = callback;
    }

    public void close() {
        this.holder.close();
    }
}
