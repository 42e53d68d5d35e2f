/*
 * Builds and shows a two-button alert dialog that cannot be dismissed by back press or outside
 * touch, playing the default notification sound first. The constructor used fixes the kind: kind 0
 * uses the AppCompat builder, and kind 1 uses the framework builder with a confirm icon. Both
 * kinds attach one click listener to the positive and negative buttons and build the cancel
 * listener around it. The dialog field holds a result object, which the static accessors read and
 * write under the instance's monitor.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import pl.com.galnolix.android.inventapp.R;

public final class AlertDialogRunnable implements Runnable {
    public final int kind;
    /**
     * The field is volatile and is also accessed under the instance lock in the static accessors,
     * so a value written on one thread is visible to a reader on another.
     */
    public volatile DialogResult2 dialog;
    public final Activity activity;
    public final CharSequence positiveText;
    public final CharSequence negativeText;
    public final String title;
    public final String message;

    public AlertDialogRunnable(Activity activity, CharSequence charSequence, CharSequence charSequence2, String str, String str2, String s) {
        this.kind = 0;
        this.dialog = null;
        this.activity = activity;
        this.positiveText = charSequence;
        this.negativeText = charSequence2;
        this.title = str;
        this.message = str2;
    }

    public AlertDialogRunnable(Activity activity, String title, String message, String positive,
                             String negative, String flag) {
        this.kind = 1;
        this.dialog = null;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveText = positive;
        this.negativeText = negative;
    }

    /**
     * This getter and getCachedDialog read the same field under the instance lock, and the two
     * setters below both write that same field.
     */
    public static DialogResult2 getDialog(AlertDialogRunnable instance) {
        synchronized (instance) {
            return instance.dialog;
        }
    }

    public static DialogResult2 getCachedDialog(AlertDialogRunnable instance) {
        synchronized (instance) {
            return instance.dialog;
        }
    }

    public static void setDialog(AlertDialogRunnable instance, DialogResult2 result) {
        synchronized (instance) {
            instance.dialog = result;
        }
    }

    public static void setCachedDialog(AlertDialogRunnable instance, DialogResult2 result) {
        synchronized (instance) {
            instance.dialog = result;
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
                builder.setTitle(this.title);
                builder.setMessage(this.message);
                builder.setCancelable(false);

                // A single listener object serves both buttons, and the cancel listener is built
                // around that same object.
                DialogClickListener clickListener = new DialogClickListener(1, this);
                builder.setPositiveButton(this.positiveText, clickListener);
                builder.setNegativeButton(this.negativeText, clickListener);

                DialogCallback dialogCallback = new DialogCallback(2, clickListener);
                builder.setOnCancelListener(dialogCallback);

                Dialog dialog = builder.create();

                // Sound playback failures are swallowed, including a null ringtone when none can
                // be created, so the dialog is still shown.
                try {
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    Ringtone r = RingtoneManager.getRingtone(InventApp.app.getApplicationContext(), sound);
                    r.play();
                } catch (Exception exception) {
                }

                dialog.show();
                // The system UI visibility flags are applied only after show, when the window
                // exists, and only when the license info reports full screen.
                if (InventApp.app.getLicenseInfo().isFullScreen()) {
                    InventApp.app.getClass();
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
                    }
                }

                break;
            default:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this.activity);

                builder2.setIcon(R.drawable.ic_dialog_confirm);
                builder2.setTitle(this.title);
                builder2.setMessage(this.message);
                builder2.setCancelable(false);

                DialogClickListener okListener = new DialogClickListener(2, this);
                // These casts hold because this kind is set only by the constructor that takes
                // String button texts.
                builder2.setPositiveButton((String) this.positiveText, okListener);
                builder2.setNegativeButton((String) this.negativeText, okListener);

                DialogCallback cancelListener = new DialogCallback(3, okListener);
                builder2.setOnCancelListener(cancelListener);

                Dialog dialog2 = builder2.create();

                try {
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    Ringtone r2 = RingtoneManager.getRingtone(InventApp.app.getApplicationContext(), sound);
                    r2.play();
                } catch (Exception exception) {
                }

                dialog2.show();

                InventApp.app.getClass();

                // Unlike kind 0, this branch applies the flags without checking the full-screen
                // setting.
                dialog2.getWindow().getDecorView().setSystemUiVisibility(5894);
                break;
        }
    }
}
