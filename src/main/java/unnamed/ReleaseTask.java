/*
 * Dismisses the dialog held by a MultiRoleHandler when run, and does nothing if that dialog is no
 * longer showing.
 */
package unnamed;

/** Closes a progress dialog on the UI thread. */
public final class ReleaseTask implements Runnable {
    public final int kind;
    public final MultiRoleHandler handler;

    public ReleaseTask(int kind, MultiRoleHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void run() {
        // handler.target must hold an android.app.Dialog; any other value makes this cast throw
        // ClassCastException.
        android.app.Dialog dialog = (android.app.Dialog) handler.target;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
