/*
 * Hands a progress value to a dialog: run casts the handler's target to ProgressDialog and sets
 * the value captured at construction, so that target must be a ProgressDialog.
 */
package unnamed;

/** Sets a progress dialog's progress on the UI thread. */
public final class ProgressTask implements Runnable {
    public final MultiRoleHandler handler;
    public final int progress;
    public final int kind;

    public ProgressTask(MultiRoleHandler handler, int progress, int kind) {
        this.handler = handler;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((android.app.ProgressDialog) handler.target).setProgress(progress);
    }
}
