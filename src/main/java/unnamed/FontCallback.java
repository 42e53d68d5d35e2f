package unnamed;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

/**
 * Callbacks invoked after an asynchronous font load.
 */
public abstract class FontCallback {
    /**
     * Called when the font has been retrieved.
     *
     * @param typeface The font that was retrieved.
     */
    public abstract void onFontRetrieved(Typeface typeface);

    /**
     * Called when the font retrieval failed.
     *
     * @param reason The reason for the failure.
     */
    public abstract void onRequestFailed(int reason);

    /**
     * Reports the failure on the main thread.
     */
    public void reportFailure(final int reason) {
        // Posting to the main looper runs the failure callback on the main thread whichever thread
        // calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DispatchRunnable6(this, reason, 15));
    }
}
