/*
 * Runs once, just before the added content is first drawn, and ends the fragment's loading state.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import pl.com.galnolix.android.inventapp.ui.dialog.PrefetchDialogFragment;

/**
 * Before the first draw of the added content: drops the pending spinner, hides a visible one and
 * fades the content in.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PrefetchDialogFragment fragment;
    public final View child;

    public PreDrawListener(PrefetchDialogFragment fragment, View child) {
        this.fragment = fragment;
        this.child = child;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so later draws do not repeat the fade or reset contentStartTime.
        child.getViewTreeObserver().removeOnPreDrawListener(this);
        if (fragment.delayPending) {
            // Cancels the posted runnable that would show the spinner, because the content arrived
            // before it fired.
            fragment.handler.removeCallbacks(fragment.showProgressRunnable);
            fragment.delayPending = false;
        }
        if (fragment.progressVisible) {
            fragment.setProgressVisible(false);
            fragment.progressVisible = false;
        }
        fragment.contentStartTime = SystemClock.uptimeMillis();
        child.animate().alpha(1f).start();
        // Returning true lets this frame draw.
        return true;
    }
}
