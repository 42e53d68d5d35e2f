package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Asks whether to back up; on yes runs the backup, otherwise shows an info message.
 */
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
            if (BackupManager.dialogs.askConfirmation(activity, 2131951779, 2131951784, false) == DialogResult2.YES) {
                multiRoleHandler.onMessage(activity.getString(2131951783));
                this.backupManager.runBackup(multiRoleHandler, this.notifyOnSuccess);
            } else {
                BackupManager.dialogs.showWarning(activity, 2131951780);
            }
            // The activity's onCancel(null) runs on both success and failure, before any error
            // dialog.
            if (activity instanceof DialogInterface.OnCancelListener) {
                ((DialogInterface.OnCancelListener) activity).onCancel(null);
            }
        } catch (Throwable th) {
            if (activity instanceof DialogInterface.OnCancelListener) {
                ((DialogInterface.OnCancelListener) activity).onCancel(null);
            }
            InventApp.getConfig().showExceptionError(activity, 2131951782, th);
        }
        // release() always runs, and any failure inside it is ignored.
        try {
            multiRoleHandler.release();
        } catch (Throwable unused) {
        }
    }
}
