/*
 * Outcome of a load: the elapsed time, a payload (the error or a URL) and an error category from 0
 * to 2.
 */
package unnamed;

import android.os.SystemClock;

import java.io.Serializable;
import java.net.URL;

public final class LoadResult2 {
    public final int errorType;
    public final Serializable payload;
    public final long elapsedMillis;

    public LoadResult2(long startMillis, Exception exception) {
        // Uses the time since boot, so startMillis must come from SystemClock.elapsedRealtime as
        // well.
        long now = SystemClock.elapsedRealtime();
        elapsedMillis = now - startMillis;
        if (exception instanceof CodedException) {
            errorType = 2;
            payload = exception;
        } else if (exception instanceof WrappedException) {
            // The cause of a WrappedException is classified in place of the wrapper when present;
            // for example, a wrapped IllegalArgumentException gives errorType 1 and becomes the
            // payload.
            Throwable error = exception;
            Throwable cause = exception.getCause();
            if (cause != null) {
                error = cause;
            }
            payload = error;
            if (error instanceof DataException) {
                errorType = 2;
            } else if (error instanceof IllegalArgumentException) {
                errorType = 1;
            } else {
                errorType = 0;
            }
        } else {
            errorType = 0;
            payload = exception;
        }
    }

    /**
     * Sets all three fields directly, with a URL as payload.
     */
    public LoadResult2(int errorType, URL payload, long elapsedMillis) {
        this.errorType = errorType;
        this.payload = payload;
        this.elapsedMillis = elapsedMillis;
    }

}
