package unnamed;

import android.content.Context;

/**
 * What a backend factory gets: the application context, the wall and monotonic clocks and the
 * backend name.
 */
public final class BackendContext {
    public final Context context;
    public final TimeSource wallClock;
    public final TimeSource monotonicClock;
    public final String backendName;

    public BackendContext(Context context, TimeSource wallClock, TimeSource monotonicClock, String backendName) {
        if (context == null) {
            throw new NullPointerException("Null applicationContext");
        }
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.backendName = backendName;
    }
}
