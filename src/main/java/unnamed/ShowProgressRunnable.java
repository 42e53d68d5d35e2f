/*
 * Delayed task that clears the fragment's pending-delay flag and then shows the spinner only if
 * the child limit was not reached.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.ui.dialog.PrefetchDialogFragment;

/** Shows the spinner of a PrefetchDialogFragment once its delay has passed without content. */
public final class ShowProgressRunnable implements Runnable {
    public final PrefetchDialogFragment fragment;
    public final int kind;

    public ShowProgressRunnable(PrefetchDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Cleared first, so the flag resets even when the spinner stays hidden.
        fragment.delayPending = false;
        // A container with two or more children keeps the spinner hidden.
        if (!fragment.childLimitReached && fragment.container.getChildCount() <= 1) {
            fragment.setProgressVisible(true);
            fragment.progressVisible = true;
        }
    }
}
