package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The main (UI) thread: its handler, and the check that a call runs on it. */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
