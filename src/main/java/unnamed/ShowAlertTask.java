package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a prepared dialog on the UI thread for MessageDisplay; the WaitFlag is released when the
 * dialog closes (or could not be shown). Kind 1 lets the dialog be cancelled, kind 0 does not.
 */
public final class ShowAlertTask implements Runnable {
    public final AlertDialog.Builder builder;
    public final WaitFlag flag;
    public final int kind;

    public ShowAlertTask(AlertDialog.Builder builder, WaitFlag flag, int kind) {
        this.builder = builder;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            builder.setCancelable(kind != 0);
            builder.setOnCancelListener(flag);
            builder.setOnDismissListener(flag);
            Dialog dialog = builder.create();
            dialog.show();
            if (InventApp.app.getLicenseInfo().isSpecialMode()) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Hide the system bars (immersive sticky full screen)
                    View view = window.getDecorView();
                    view.setSystemUiVisibility(5894);
                }
            }
        } catch (RuntimeException e) {
            flag.release();
            throw e;
        }
    }
}
