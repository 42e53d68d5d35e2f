package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;

/**
 * Background and posted work picked by kind:
 * 0 restores the backup files from a local backup folder chosen in the file browser (the same
 * files and .tmp names as BackupManager.restoreData takes from the server); a chosen folder that
 * holds no database file of the backup (a storage's root) takes the backup from the server instead:
 * the backups listed there are offered for choice and the chosen one is restored;
 * 2 polls a preference list for the row with the given title and summary and centres it;
 * 4 runs a queued detector call and completes its task with the result.
 */
public final class ArchiveImportWorker implements Runnable {
    /** Number of 80 ms polls kind 2 makes before it gives up. */
    public static final int MAX_POLLS = 10;

    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ArchiveImportWorker(Object target, Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public ArchiveImportWorker(BackupManager manager, File file, Activity activity, MultiRoleHandler handler, ActivityCallback callback) {
        this(manager, file, activity, handler, callback, 0);
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                pollRow();
                return;
            case 4:
                runQueued();
                return;
            default:
                restoreFromFolder();
        }
    }

    private void pollRow() {
        RecyclerView list = (RecyclerView) target;
        String title = (String) first;
        String summary = (String) second;
        ItemHighlight step = (ItemHighlight) third;
        int[] tries = (int[]) fourth;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (PreferenceSearchController.titleAndSummaryMatch(child, title, summary)) {
                PreferenceSearchController.scrollPreferenceToCenter(child, list);
                list.removeOnChildAttachStateChangeListener(step);
                return;
            }
        }
        tries[0]++;
        if (tries[0] < MAX_POLLS) {
            list.postDelayed(this, 80L);
        }
    }

    private void runQueued() {
        Callable callable = (Callable) third;
        TaskCompletion completion = (TaskCompletion) fourth;
        try {
            completion.setResult(callable.call());
        } catch (Exception e) {
            completion.setException(e);
        }
    }

    private void restoreFromFolder() {
        File chosen = (File) first;
        Activity activity = (Activity) second;
        MultiRoleHandler handler = (MultiRoleHandler) third;
        ActivityCallback callback = (ActivityCallback) fourth;
        File folder = chosen.isDirectory() ? chosen : chosen.getParentFile();
        if (restoreFromServer(folder, activity, handler, callback)) {
            return;
        }
        BackupManager.logger.logMessage(Level.INFO, "Rozpocz\u0119cie przywracania danych");
        try {
            handler.onMessage(activity.getString(R.string.restoring_data_from_backup));
            // Every database file must be present before anything is restored.
            for (LabelledCode entry : BackupManager.backupFiles) {
                if (entry.code == 1 && !new File(folder, new File(entry.name).getName()).exists()) {
                    throw new Exception(activity.getString(R.string.error_file_not_found) + new File(entry.name).getName());
                }
            }
            for (LabelledCode entry : BackupManager.backupFiles) {
                if (entry.code == 1 || entry.code == 2) {
                    File source = new File(folder, new File(entry.name).getName());
                    if (source.exists()) {
                        handler.onMessage(activity.getString(R.string.restoring_local_setting) + "\n[" + entry.name + "]");
                        File tempFile = new File(BackupManager.baseDir + "/" + BackupManager.toTempName(entry.name));
                        tempFile.getParentFile().mkdirs();
                        copy(source, tempFile);
                    }
                }
            }
            handler.onMessage("");
            BackupManager.dialogs.showInfoText(activity, activity.getString(R.string.tmssystem_title),
                    activity.getString(R.string.restoring_data_from_backup_completed));
            callback.onSuccess();
        } catch (Exception e) {
            handler.onMessage("");
            BackupManager.logger.logError(Level.SEVERE, e.getMessage(), e);
            BackupManager.dialogs.showExceptionError(activity, R.string.backup_error_restore, e);
            callback.onFailure();
        }
    }

    /** Restores from the server when the folder holds no database file of the backup; false otherwise. */
    private boolean restoreFromServer(File folder, Activity activity, MultiRoleHandler handler, ActivityCallback callback) {
        for (LabelledCode entry : BackupManager.backupFiles) {
            if (entry.code == 1 && new File(folder, new File(entry.name).getName()).exists()) {
                return false;
            }
        }
        BackupManager manager = (BackupManager) target;
        // As runBackup: a registered device keeps its backups under rootDir, a demo one directly under the login's folder.
        String userUrl = BackupManager.isRegistered() ? BackupManager.rootDir : null;
        String[] names = BackupManager.listRemoteFiles(manager, handler, userUrl != null ? userUrl : ".");
        int index = names == null ? -1
                : BackupManager.showChoiceDialog(manager, activity, activity.getString(R.string.restore_choose_backup), names, false);
        if (index >= 0 && BackupManager.restoreData(manager, handler, userUrl, names[index])) {
            callback.onSuccess();
        } else {
            handler.onMessage("");
            callback.onFailure();
        }
        return true;
    }

    private static void copy(File from, File to) throws java.io.IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}
