/*
 * Runnable that asks the user to confirm a backup, then either runs it with the handler as
 * progress listener or warns that none was made. The activity is told to cancel its dialog whether
 * the flow succeeds or throws, and the handler is released at the end.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import pl.com.galnolix.android.inventapp.R;

public final class PermissionDialogTask implements Runnable {
    public final BackupManager backupManager;
    public final Activity activity;
    public final MultiRoleHandler listener;
    public final boolean notifyOnSuccess;

    public PermissionDialogTask(BackupManager backupManager, Activity activity, MultiRoleHandler multiRoleHandler, boolean z) {
        this.backupManager = backupManager;
        this.activity = activity;
        this.listener = multiRoleHandler;
        this.notifyOnSuccess = z;
    }

    @Override
    public final void run() {
        MultiRoleHandler multiRoleHandler = this.listener;
        Activity activity = this.activity;
        try {
            if (BackupManager.dialogs.askConfirmation(activity, R.string.title_backup, R.string.confirm_backup, false) == DialogResult2.YES) {
                multiRoleHandler.onMessage(activity.getString(R.string.progress_backup));
                this.backupManager.runBackup(multiRoleHandler, this.notifyOnSuccess);
            } else {
                BackupManager.dialogs.showWarning(activity, R.string.warning_backup_not_made);
            }
            // An activity implementing OnCancelListener gets onCancel(null) here; if that call
            // throws, the catch block calls it again.
            if (activity instanceof DialogInterface.OnCancelListener) {
                ((DialogInterface.OnCancelListener) activity).onCancel(null);
            }
        } catch (Throwable th) {
            if (activity instanceof DialogInterface.OnCancelListener) {
                ((DialogInterface.OnCancelListener) activity).onCancel(null);
            }
            InventApp.getConfig().showExceptionError(activity, R.string.error_backup_failed, th);
        }
        try {
            // Any Throwable from release is ignored, so cleanup does not end run with an error.
            multiRoleHandler.release();
        } catch (Throwable unused) {
        }
    }
}
