package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A delayed action on the main thread (ControlRunnable kind 15 cancels it). Stands in for a timer
 * of a library that the app does not build.
 */
public final class TimerHelper {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable action;
    public boolean running;

    public TimerHelper(Runnable action) {
        this.action = action;
    }

    public static void startTimer(TimerHelper timer, long delayMillis) {
        cancelTimer(timer);
        timer.running = true;
        timer.handler.postDelayed(timer.action, delayMillis);
    }

    public static void cancelTimer(TimerHelper timer) {
        timer.handler.removeCallbacks(timer.action);
        timer.running = false;
    }
}
