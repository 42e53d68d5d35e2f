/*
 * Handles an image result by kind: kind 0 schedules work on a weakly held owner, while every other
 * kind releases one ReferenceCounter use and forwards the image.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class CallbackAdapter implements ResultCallback {
    public final int kind;
    public final Object root;

    public CallbackAdapter(int kind, Object root) {
        this.kind = kind;
        this.root = root;
    }

    @Override
    public final void accept(ForwardingImage image) throws Exception {
        switch (kind) {
            case 0: {
                // A collected owner makes the call a no-op, and this branch does not forward the
                // image.
                DeferredCloseable owner = (DeferredCloseable) ((WeakReference)((CallbackHolder)this.root).ownerRef).get();
                if (owner != null) {
                    owner.executor.execute(new DispatchRunnable3(17, owner));
                }

                return;
            }
            default: {
            ReferenceCounter counter = (ReferenceCounter)this.root;
            ResultCallback callback;
            // The decrement, the possible close and the callback read happen under the lock; the
            // callback is invoked only after the lock is released.
            synchronized(counter.lock) {
                int remaining = counter.count - 1;
                counter.count = remaining;
                if (counter.closeRequested && remaining == 0) {
                    counter.close();
                }

                callback = (ResultCallback)counter.callback;
            }

            if (callback != null) {
                callback.accept(image);
            }

        }
    }
    }
}
