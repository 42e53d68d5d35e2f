/*
 * Shows the dialog through the helper and sets the shared DialogWaitState's done flag on every
 * path: when the dialog is dismissed, at once when the activity cannot be used, or when showing it
 * throws. A thread waiting on that flag is therefore always released.
 */
package unnamed;

import android.app.Activity;

/**
 * Shows ErrorWindowHelper's options dialog on the UI thread for a waiting caller and sets
 * state.done when the dialog closes (or could not be shown).
 */
public final class DialogShowRunnable implements Runnable {
    public final ErrorWindowHelper helper;
    public final Activity activity;
    public final CharSequence title;
    public final CharSequence message;
    public final int iconRes;
    public final boolean playSound;
    public final DialogWaitState state;
    public final int kind;

    public DialogShowRunnable(ErrorWindowHelper helper, Activity activity, CharSequence title, CharSequence message, int iconRes, boolean playSound, DialogWaitState state, int kind) {
        this.helper = helper;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.playSound = playSound;
        this.state = state;
        this.kind = kind;
    }

    private void finish() {
        // The flag is written under the lock of state, so a thread that locks state to read done
        // sees the change.
        synchronized (state) {
            state.done = true;
        }
    }

    @Override
    public void run() {
        if (!WindowUtils.isActivityUsable(activity)) {
            finish();
            return;
        }
        try {
            helper.buildAndShowDialog(activity, title, message, iconRes, playSound, false, state.cancelListener, state.clickListener);
            // Reads helper.dialog right after buildAndShowDialog, so the listener is attached to
            // the dialog that call just showed.
            helper.dialog.setOnDismissListener(d -> finish());
        } catch (RuntimeException e) {
            // The flag is set before rethrowing, so a failed show does not leave the waiting
            // caller blocked.
            finish();
            throw e;
        }
    }
}
