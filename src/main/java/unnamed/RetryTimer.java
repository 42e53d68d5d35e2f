/*
 * Supplies timeout and retry-delay values in milliseconds that depend on whether the
 * ConnectivityMonitor reports a connection.
 */
package unnamed;

import android.os.SystemClock;

public final class RetryTimer {
    public final ConnectivityMonitor monitor;
    public final long configuredLimit;
    public long startTime;

    public RetryTimer(ConnectivityMonitor connectivityMonitor, long configuredLimit) {
        this.monitor = connectivityMonitor;
        this.startTime = -1L;
        this.configuredLimit = configuredLimit;
    }

    public final int getTimeout() {
        boolean connected = this.monitor.isConnected();
        long limit = this.configuredLimit;
        if (connected) {
            // A positive limit caps the default: connected, a limit of 5000 gives 5000 and 0 gives
            // 1,800,000; offline the cap is 10,000.
            return limit > 0 ? Math.min((int) limit, 1800000) : 1800000;
        }
        return limit > 0 ? Math.min((int) limit, 10000) : 10000;
    }

    // Delay grows with the time passed since the first call.
    public final int getBackoffDelay() {
        if (!this.monitor.isConnected()) {
            return 700;
        }
        long now = SystemClock.uptimeMillis();
        // The clock starts at the first connected call; offline calls return 700 without starting
        // it.
        if (this.startTime == -1) {
            this.startTime = now;
        }
        long elapsed = now - this.startTime;
        // Example: 150,000 ms after the first connected call the delay is 2000.
        return elapsed <= 120000 ? 1000 : elapsed <= 300000 ? 2000 : 4000;
    }
}
