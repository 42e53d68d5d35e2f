/*
 * Lazily created process-wide singleton that runs Runnables on the main thread through one Handler
 * built on first use.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadPoster extends ClientRegistry {

    public final MainHandlerHolder handlerHolder = new MainHandlerHolder();

    public static volatile MainThreadPoster instance;

    /**
     * Gets the main thread poster instance.
     */
    public static MainThreadPoster getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // other threads.
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadPoster.class) {
            if (instance == null) {
                instance = new MainThreadPoster();
            }
        }
        return instance;
    }

    public final void post(Runnable work) {
        MainHandlerHolder holder = this.handlerHolder;
        if (holder.mainHandler == null) {
            Object lock = holder.lock;
            synchronized (lock) {
                // Rechecked under holder.lock so concurrent first posts create only one handler.
                if (holder.mainHandler == null) {
                    holder.mainHandler = MainHandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        holder.mainHandler.post(work);
    }
}
