package unnamed;

import android.os.SystemClock;

/**
 * Uptime clock: milliseconds since boot, which does not jump when the wall clock is set.
 */
public final class TickSource {
    public final int kind;

    public TickSource(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
