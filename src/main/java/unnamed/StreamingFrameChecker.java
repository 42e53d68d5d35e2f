/*
 * Watches frames handed to ML Kit and logs a warning when frames in format -1 arrive often,
 * meaning five such frames within 5000 ms. Timestamps of those frames, taken from
 * SystemClock.elapsedRealtime, are kept in a window of the latest five. A warning is logged at
 * most once per 5000 ms. Frames in any other format return at once and leave the window untouched.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;

public final class StreamingFrameChecker {
    public static final BluetoothConnector logger;
    public final LinkedList frameTimestamps;
    /**
     * Starts at -1, meaning no warning has been logged yet.
     */
    public long lastWarningTime;

    static {
        logger = new BluetoothConnector("StreamingFormatChecker", "");
    }

    public StreamingFrameChecker() {
        this.frameTimestamps = new LinkedList();
        this.lastWarningTime = -1L;
    }

    public final void checkFrame(ImageInput n) {
        // -1 marks a frame passed in as a Bitmap
        if (n.format != -1) {
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Long valueOf = Long.valueOf(elapsedRealtime);
        LinkedList linkedList = this.frameTimestamps;
        linkedList.add(valueOf);
        // The oldest timestamp is dropped, so the list holds at most the latest five.
        if (linkedList.size() > 5) {
            linkedList.removeFirst();
        }
        if (linkedList.size() == 5) {
            Long peekFirst = (Long) linkedList.peekFirst();
            Preconditions3.checkNotNull(peekFirst);
            // For example, frames at 0, 1000, 2000, 3000 and 4000 ms span 4000 ms, under 5000, so
            // a warning may follow. A sixth frame at 6500 drops 0 and spans 5500 ms, so it does
            // not.
            if (elapsedRealtime - peekFirst.longValue() < 5000) {
                long j = this.lastWarningTime;
                // A warning needs either none logged before or the last one at least 5000 ms old.
                if (j == -1 || elapsedRealtime - j >= 5000) {
                    this.lastWarningTime = elapsedRealtime;
                    if (Log.isLoggable(logger.address, Log.WARN)) {
                        Log.w("StreamingFormatChecker",
                                logger.prefixTag("ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit."));
                    }
                }
            }
        }
    }
}
