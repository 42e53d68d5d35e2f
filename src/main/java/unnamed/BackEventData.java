/*
 * Copies the touch position, progress and swipe edge of an android BackEvent into final fields,
 * reading each through the BackEventHelper singleton, so later code never needs the event itself.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventData {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    public BackEventData(BackEvent backEvent) {
        BackEventHelper backEventHelper = BackEventHelper.INSTANCE;
        float fTouchX = backEventHelper.getTouchX(backEvent);
        float fTouchY = backEventHelper.getTouchY(backEvent);
        float fProgress = backEventHelper.getProgress(backEvent);
        int iSwipeEdge = backEventHelper.getSwipeEdge(backEvent);
        this.touchX = fTouchX;
        this.touchY = fTouchY;
        this.progress = fProgress;
        this.swipeEdge = iSwipeEdge;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackEventCompat{touchX=");
        sb.append(this.touchX);
        sb.append(", touchY=");
        sb.append(this.touchY);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", swipeEdge=");
        // The text is labelled BackEventCompat. The helper receives the builder, the swipe edge
        // and the closing brace, and what it returns is the result.
        return StringUtil.appendWithSuffix(sb, this.swipeEdge, '}');
    }
}
