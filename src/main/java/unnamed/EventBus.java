package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Hands progress tasks of background work to the main thread, in the order they are posted. */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
