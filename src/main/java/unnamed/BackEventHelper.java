/*
 * Forwards each call to the matching getter of a platform BackEvent, through one shared instance,
 * so callers go through this one class to read back gestures.
 */
package unnamed;

import android.window.BackEvent;

/** Reads the values of a platform BackEvent (API 34). */
public final class BackEventHelper {
    public static final BackEventHelper INSTANCE = new BackEventHelper();

    private BackEventHelper() {
    }

    public final float getTouchX(BackEvent backEvent) {
        return backEvent.getTouchX();
    }

    public final float getTouchY(BackEvent backEvent) {
        return backEvent.getTouchY();
    }

    public final float getProgress(BackEvent backEvent) {
        return backEvent.getProgress();
    }

    /**
     * Returns the swipe edge code exactly as the platform reports it.
     */
    public final int getSwipeEdge(BackEvent backEvent) {
        return backEvent.getSwipeEdge();
    }
}
