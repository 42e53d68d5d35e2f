/*
 * Dialogs run on the activity's UI thread. A caller on another thread posts a runnable with
 * runOnUiThread and then polls every 100 ms until that runnable reports back, so the call blocks.
 * showInfoText, showAlert, showMessageDialog and showDialogWithIcon build and show the dialog
 * directly when they are already on the UI thread. Error paths log at SEVERE through
 * InventApp.logger. Several display paths play the default notification sound and ignore any
 * failure to do so. Text for exceptions lists the cause chain, up to ten entries.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.R;

/**
 * Shows error, info and confirmation dialogs and passes each shown message text to the registered
 * listeners. kind picks one of two implementations for every method: 0 builds through
 * the appcompat AlertDialog.Builder and reads answers with getDialog, while any other value builds through
 * AlertDialog.Builder and reads answers with getCachedDialog.
 */
public final class MessageDisplay implements DialogHelper, MessageListener {
    public final int kind;
    /**
     * Read by notifyListeners but never assigned in this class, so it must be set before any
     * display method reaches notifyListeners.
     */
    public ArrayList listeners;

    public MessageDisplay(int kind) {
        this.kind = kind;
    }

    /**
     * Static, so kind 0 paths can log the message text before their alert appears.
     */
    public static void logError(String message) {
        InventApp.logger.log(Level.SEVERE, "Error window: " + message);
    }

    /**
     * Serves askConfirmationText for kind 0. It posts an AlertDialogRunnable with localized yes,
     * no and cancel labels and blocks until that runnable's dialog field becomes non-null.
     */
    private final DialogResult2 showBlockingDialog(Activity activity, String title, String message, boolean cancelable) {
        String yesText = activity.getString(R.string.dialog_button_yes);
        String noText = activity.getString(R.string.dialog_button_no);
        String cancelText = activity.getString(R.string.dialog_button_cancel);
        AlertDialogRunnable runnable = new AlertDialogRunnable(activity, title, message, yesText, noText, cancelText);
        activity.runOnUiThread(runnable);
        // Poll until the UI thread has produced a result
        while (true) {
            // dialog is read under the runnable's monitor so that this polling thread sees the
            // value written on the UI thread.
            synchronized (runnable) {
                if (runnable.dialog != null) {
                    break;
                }
            }
            ThreadUtil.sleep(100);
        }
        return AlertDialogRunnable.getDialog(runnable);
    }

    /**
     * Kind 0 logs through logError and shows a cancelable alert built from getText CharSequences,
     * which keeps any styling in the resource. Other kinds log with their own prefix and show a
     * message dialog with an OK button.
     */
    @Override
    public final void showErrorMessage(Activity activity, int messageResId) {
        switch (kind) {
            case 0: {
                logError(activity.getString(messageResId));
                showAlert(activity, activity.getText(R.string.dialog_title_error), activity.getText(messageResId));
                return;
            }
            default: {
                String message = activity.getString(messageResId);
                InventApp.logger.log(Level.SEVERE, "OKIENKO ERROR: " + message);
                showMessageDialog(activity, activity.getString(R.string.dialog_title_error), message);
                return;
            }
        }
    }

    /**
     * Blocks the calling thread until an answer exists. Kind 0 repeats showBlockingDialog's steps
     * using resource texts. Other kinds resolve the strings and delegate to askConfirmationText,
     * always passing cancelable false.
     */
    @Override
    public final DialogResult2 askConfirmation(Activity activity, int titleResId, int messageResId, boolean cancelable) {
        switch (kind) {
            case 0: {
                String yesText = activity.getString(R.string.dialog_button_yes);
                String noText = activity.getString(R.string.dialog_button_no);
                String cancelText = activity.getString(R.string.dialog_button_cancel);
                AlertDialogRunnable runnable = new AlertDialogRunnable(activity, activity.getText(titleResId), activity.getText(messageResId), yesText, noText, cancelText);
                activity.runOnUiThread(runnable);
                while (true) {
                    synchronized (runnable) {
                        if (runnable.dialog != null) {
                            break;
                        }
                    }
                    ThreadUtil.sleep(100);
                }
                return AlertDialogRunnable.getDialog(runnable);
            }
            default: {
                String title = activity.getString(titleResId);
                String message = activity.getString(messageResId);
                return askConfirmationText(activity, title, message, false);
            }
        }
    }

    /**
     * Both kinds show the fixed information title with the text from messageResId. Kind 0 passes
     * icon id 0, so showDialogWithIcon sets no icon.
     */
    @Override
    public final void showInfo(Activity activity, int titleResId, int messageResId) {
        switch (kind) {
            case 0: {
                showDialogWithIcon(activity, activity.getText(R.string.dialog_title_information), activity.getText(messageResId), 0);
                return;
            }
            default:
                showInfoText(activity, activity.getString(R.string.dialog_title_information), activity.getString(messageResId));
                return;
        }
    }

    @Override
    public final void showExceptionError(Activity activity, int messageResId, Throwable exception) {
        switch (kind) {
            case 0: {
                logError(activity.getString(messageResId));
                if (!(exception instanceof NullPointerException)) {
                    CharSequence title = activity.getText(R.string.dialog_title_error);
                    // The base text is followed by a blank line; any cause entries are appended
                    // after it.
                    String baseMessage = "" + ((Object) activity.getText(messageResId)) + "\n\n";
                    String defaultMessage = activity.getString(messageResId);
                    StringBuilder stack = new StringBuilder();
                    int count = 1;
                    // Walk the cause chain, skipping a first message that repeats the base text
                    while (true) {
                        // Only the first entry is skipped, and only when its message equals the
                        // base text. For example, base text "Save failed" with exception "Save
                        // failed" caused by "Disk full" yields a single entry numbered 1 for "Disk
                        // full".
                        if (count != 1 || !defaultMessage.equals(exception.getMessage())) {
                            int depth = count;
                            String excMsg = exception.getMessage();
                            String formatted = String.format("%s %d: \"%s\"\n\n", activity.getString(R.string.label_exception_cause), depth, excMsg);
                            stack.append(formatted);
                            count = depth + 1;
                        }

                        // The walk ends at the end of the chain or when an exception is its own
                        // cause.
                        if (exception.getCause() == exception || exception.getCause() == null) {
                            break;
                        }
                        // count passes 10 once ten entries are written, which caps the list at
                        // ten.
                        if (count > 10) {
                            break;
                        }
                        exception = exception.getCause();
                    }
                    // "(...)" marks that the chain was cut off after ten entries.
                    if (count > 10) {
                        stack.append("(...)");
                    }
                    // The emptiness check prevents charAt(-1). The trim removes the trailing blank
                    // lines that every entry leaves behind.
                    if (stack.length() != 0) {
                        while (stack.charAt(stack.length() - 1) == '\n' || stack.charAt(stack.length() - 1) == '-') {
                            stack.deleteCharAt(stack.length() - 1);
                        }
                    }
                    String stackStr = stack.toString();
                    String finalMessage = baseMessage + stackStr;
                    showAlert(activity, title, finalMessage);
                    return;
                }
                // A NullPointerException is shown only as its class name, without a cause list.
                showAlert(activity, activity.getText(R.string.dialog_title_error), "NullPointerException");
                return;
            }
            default:
                showExceptionDetails(activity, activity.getString(R.string.dialog_title_error), activity.getString(messageResId), exception);
                return;
        }
    }

    /**
     * Shows the same output as showExceptionError for each kind: kind 0 calls it, and other kinds
     * reach the same showExceptionDetails.
     */
    @Override
    public final void showExceptionMessage(Activity activity, int messageResId, Throwable exception) {
        switch (kind) {
            case 0: {
                showExceptionError(activity, messageResId, exception);
                return;
            }
            default:
                showExceptionDetails(activity, activity.getString(R.string.dialog_title_error), activity.getString(messageResId), exception);
                return;
        }
    }

    /**
     * Follows the same steps as showErrorMessage for each kind.
     */
    @Override
    public final void showErrorNotice(Activity activity, int messageResId) {
        switch (kind) {
            case 0: {
                logError(activity.getString(messageResId));
                showAlert(activity, activity.getText(R.string.dialog_title_error), activity.getText(messageResId));
                return;
            }
            default: {
                String message = activity.getString(messageResId);
                InventApp.logger.log(Level.SEVERE, "OKIENKO ERROR: " + message);
                showMessageDialog(activity, activity.getString(R.string.dialog_title_error), message);
                return;
            }
        }
    }

    /**
     * Blocks until an answer exists. Kind 0 delegates to showBlockingDialog. Other kinds run the
     * same post-and-poll loop but read the answer with getCachedDialog.
     */
    @Override
    public final DialogResult2 askConfirmationText(Activity activity, String title, String message, boolean cancelable) {
        switch (kind) {
            case 0:
                return showBlockingDialog(activity, title, message, cancelable);
            default: {
                String yesText = activity.getString(R.string.dialog_button_yes);
                String noText = activity.getString(R.string.dialog_button_no);
                String cancelText = activity.getString(R.string.dialog_button_cancel);
                AlertDialogRunnable runnable = new AlertDialogRunnable(activity, title, message, yesText, noText, cancelText);
                activity.runOnUiThread(runnable);
                while (true) {
                    synchronized (runnable) {
                        if (runnable.dialog != null) {
                            break;
                        }
                    }
                    ThreadUtil.sleep(100);
                }
                return AlertDialogRunnable.getCachedDialog(runnable);
            }
        }
    }

    /**
     * Kind 0 shows through showDialogWithIcon with no icon. Other kinds wait on a posted
     * TaskRunnable3 when off the UI thread; on the UI thread they build a non-cancelable dialog
     * with an info icon and an OK button. Both kinds notify listeners with the message.
     */
    @Override
    public final void showInfoText(Activity activity, String title, String message) {
        switch (kind) {
            case 0: {
                showDialogWithIcon(activity, title, message, 0);
                break;
            }
            default: {
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    // done starts false, so the loop ends only once another thread sets it to
                    // true. Each read holds the flag's lock so that write becomes visible here.
                    WaitFlag wrapper = new WaitFlag(1);
                    wrapper.done = false;
                    TaskRunnable3 task = new TaskRunnable3(activity, R.drawable.ic_dialog_info_text, title, message, wrapper);
                    activity.runOnUiThread(task);
                    while (true) {
                        boolean isDone;
                        synchronized (wrapper) {
                            isDone = wrapper.done;
                        }
                        if (isDone) {
                            break;
                        }
                        ThreadUtil.sleep(100);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setIcon(R.drawable.ic_dialog_info_text);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.dialog_button_ok, null);
                    Dialog dialog = builder.create();
                    dialog.show();
                    DeviceInfo licenseInfo = InventApp.app.getLicenseInfo();
                    // The title divider is recolored only outside special mode and only for device
                    // models not on this list.
                    if (!licenseInfo.isSpecialMode() && !licenseInfo.mode.isOneOf(DeviceModel.NexGo, DeviceModel.K2Pay, DeviceModel.SunmiPortrait, DeviceModel.Pax, DeviceModel.CommonPortrait, DeviceModel.AldelinSDF64)) {
                        // The divider is looked up by resource name at runtime and may not exist,
                        // hence the null check.
                        View divider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (divider != null) {
                            int color = dialog.getContext().getResources().getColor(R.color.dialog_title_divider);
                            divider.setBackgroundColor(color);
                        }
                    }
                    // A failed or missing ringtone is swallowed; the dialog is already showing by
                    // this point.
                    try {
                        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone ringtone = RingtoneManager.getRingtone(InventApp.app.getApplicationContext(), defaultUri);
                        ringtone.play();
                    } catch (Exception e) {
                    }
                    // In special mode the dialog's decor view gets the same system UI flags the
                    // other show paths use.
                    if (InventApp.app.getLicenseInfo().isSpecialMode()) {
                        // Hide system bars (immersive sticky)
                        Window window = dialog.getWindow();
                        View decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(5894);
                    }
                }
                // Listeners are notified on both thread paths. Off the UI thread this happens only
                // after the wait ends.
                notifyListeners(message);
            }
        }
    }

    /**
     * Both kinds run the same loop over listeners, passing the same text to each one.
     */
    @Override
    public final void notifyListeners(String message) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                ArrayList list = this.listeners;
                int size = list.size();
                // The size is read once before the loop, so the list must not shrink while the
                // listeners run.
                for (int index = 0; index < size; index++) {
                    Object obj = list.get(index);
                    MessageListener listener = (MessageListener) obj;
                    listener.notifyListeners(message);
                }
                break;
            }
            default: {
                ArrayList list = this.listeners;
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    Object obj = list.get(index);
                    MessageListener listener = (MessageListener) obj;
                    listener.notifyListeners(message);
                }
            }
        }
    }

    /**
     * Both kinds show a warning as an information dialog with the fixed information title.
     */
    @Override
    public final void showWarning(Activity activity, int messageResId) {
        switch (kind) {
            case 0: {
                showInfo(activity, R.string.dialog_title_information, messageResId);
                return;
            }
            default:
                showInfoText(activity, activity.getString(R.string.dialog_title_information), activity.getString(messageResId));
        }
    }

    /**
     * Builds a cancelable appcompat alert with the alert icon. Off the UI thread it posts a
     * ShowAlertTask built with code 1 and waits on the flag; on the UI thread it shows the dialog
     * directly. The sound then plays and listeners receive the text.
     */
    public void showAlert(Activity activity, CharSequence title, CharSequence message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_dialog_alert);
        builder.setCancelable(true);
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            WaitFlag wrapper = new WaitFlag(0);
            wrapper.done = false;
            ShowAlertTask task = new ShowAlertTask(builder, wrapper, 1);
            activity.runOnUiThread(task);
            while (true) {
                boolean isDone;
                synchronized (wrapper) {
                    isDone = wrapper.done;
                }
                if (isDone) {
                    break;
                }
                ThreadUtil.sleep(100);
            }
        } else {
            // With no cancel listener, cancelling only dismisses the dialog.
            builder.setOnCancelListener(null);
            Dialog dialog = builder.create();
            dialog.show();
            if (InventApp.app.getLicenseInfo().isSpecialMode()) {
                Window window = dialog.getWindow();
                // getWindow can return null, so the system UI flags are applied only when a window
                // exists.
                if (window != null) {
                    View view = dialog.getWindow().getDecorView();
                    view.setSystemUiVisibility(5894);
                }
            }
        }
        try {
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(InventApp.app.getApplicationContext(), defaultUri);
            ringtone.play();
        } catch (Exception e) {
        }
        notifyListeners(message.toString());
    }

    /**
     * Off the UI thread, waits for ShowAlertTask to set wrapper.done. On the UI thread, builds a
     * cancelable dialog whose single button has a null listener, so a click only dismisses it.
     */
    public void showMessageDialog(Activity activity, String title, String message) {
        // Decides between the posted path and the direct path by comparing the current thread with
        // the main looper's thread.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            WaitFlag wrapper = new WaitFlag(1);
            wrapper.done = false;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_dialog_message);
            builder.setTitle(title);
            builder.setMessage(message);
            // The WaitFlag doubles as the OK button's click listener on this path.
            builder.setPositiveButton(R.string.dialog_button_ok, wrapper);
            ShowAlertTask task = new ShowAlertTask(builder, wrapper, 1);
            activity.runOnUiThread(task);
            while (true) {
                boolean isDone;
                synchronized (wrapper) {
                    isDone = wrapper.done;
                }
                if (isDone) {
                    break;
                }
                ThreadUtil.sleep(100);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_dialog_message);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            // A null listener means OK simply closes the dialog.
            builder.setPositiveButton(R.string.dialog_button_ok, null);
            Dialog dialog = builder.create();
            dialog.show();
            if (InventApp.app.getLicenseInfo().isSpecialMode()) {
                View view = dialog.getWindow().getDecorView();
                view.setSystemUiVisibility(5894);
            }
        }
        try {
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(InventApp.app.getApplicationContext(), defaultUri);
            ringtone.play();
        } catch (Exception e) {
        }
        // Listeners receive the full text, including any cause entries added by
        // showExceptionDetails.
        notifyListeners(message);
    }

    /**
     * Logs the message at SEVERE and then shows a message dialog. A NullPointerException is shown
     * as its class name. Any other exception is shown as the message followed by numbered cause
     * entries, built as in showExceptionError.
     */
    public void showExceptionDetails(Activity activity, String title, String message, Throwable exception) {
        InventApp.logger.log(Level.SEVERE, "OKIENKO ERROR: " + message);
        if (!(exception instanceof NullPointerException)) {
            StringBuilder sb = EnumCodeMappers.startBuilder(message, "\n\n");
            StringBuilder stack = new StringBuilder();
            int count = 1;
            while (true) {
                // String.valueOf on both sides turns null into "null", so a null message or null
                // exception text compares without throwing.
                if (count != 1 || !String.valueOf(message).equals(String.valueOf(exception.getMessage()))) {
                    int depth = count;
                    String format = String.format("%s %d: \"%s\"\n\n", activity.getString(R.string.label_exception_cause), depth, exception.getMessage());
                    stack.append(format);
                    count = depth + 1;
                }

                // Applies the same three stop conditions as showExceptionError, combined into one
                // test.
                if (exception.getCause() == exception || exception.getCause() == null || count > 10) {
                    break;
                }
                exception = exception.getCause();
            }
            if (count > 10) {
                stack.append("(...)");
            }
            if (stack.length() != 0) {
                while (stack.charAt(stack.length() - 1) == '\n' || stack.charAt(stack.length() - 1) == '-') {
                    stack.deleteCharAt(stack.length() - 1);
                }

            }
            String stackStr = stack.toString();
            String finalMessage = sb + stackStr;
            showMessageDialog(activity, title, finalMessage);
            return;
        }
        showMessageDialog(activity, title, "NullPointerException");
    }

    /**
     * An iconId of 0 means no icon. Off the UI thread it posts a ShowAlertTask built with code 0
     * and waits. On the UI thread it shows a non-cancelable dialog directly.
     */
    public void showDialogWithIcon(Activity activity, CharSequence title, CharSequence message, int iconId) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        if (iconId != 0) {
            builder.setIcon(iconId);
        }

        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            WaitFlag wrapper = new WaitFlag(0);
            wrapper.done = false;
            ShowAlertTask task = new ShowAlertTask(builder, wrapper, 0);
            activity.runOnUiThread(task);
            while (true) {
                boolean isDone;
                synchronized (wrapper) {
                    isDone = wrapper.done;
                }
                if (isDone) {
                    break;
                }
                ThreadUtil.sleep(100);
            }
        } else {
            // On this path the sound plays before show, and only here; the posted path plays no
            // sound in this method.
            builder.setCancelable(false);
            builder.setOnCancelListener(null);
            Dialog dialog = builder.create();
            try {
                Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(InventApp.app.getApplicationContext(), defaultUri);
                ringtone.play();
            } catch (Exception e) {
            }
            dialog.show();
            if (InventApp.app.getLicenseInfo().isSpecialMode()) {
                Window window = dialog.getWindow();
                if (window != null) {
                    View view = dialog.getWindow().getDecorView();
                    view.setSystemUiVisibility(5894);
                }
            }
        }
        // Listeners get the text on both paths, after the dialog is shown or after the wait ends.
        notifyListeners(message.toString());
    }
}
