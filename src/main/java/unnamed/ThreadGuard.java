package unnamed;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/** State and thread checks of the camera's rendering code; a failed check throws IllegalStateException. */
public final class ThreadGuard {
    private ThreadGuard() {
    }

    /** The flag must hold the expected value (e.g. the renderer is initialized). */
    public static void checkFlag(AtomicBoolean flag, boolean expected) {
        if (flag.get() != expected) {
            throw new IllegalStateException(expected ? "Not initialized." : "Already initialized.");
        }
    }

    /** The caller must run on the given thread (the renderer's own thread). */
    public static void checkThread(Thread thread) {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Not on the expected thread: " + Thread.currentThread().getName());
        }
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
