/*
 * Shows error, information and question dialogs for an activity, logs errors through the app
 * logger, and passes each alert or message text to the registered MessageListener objects. Calls
 * from a background thread hand the dialog to the UI thread with runOnUiThread and then wait.
 * Alerts wait on a CountDownLatch, option dialogs on a DialogWaitState flag, and questions poll
 * the AnswerDialogTask result every 100 ms. Calls made on the main thread build and show the
 * dialog at once. Error text comes from walking a throwable's cause chain into numbered lines.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.color.MaterialColors;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;

public final class ErrorWindowHelper implements MessageListener {
    /**
     * The last dialog built by buildAndShowDialog; each call replaces it.
     */
    public AlertDialog dialog;
    public int counter;
    /**
     * MessageListener entries; notifyListeners passes each shown alert or message text to them in
     * list order.
     */
    public ArrayList listeners = new ArrayList();

    /**
     * Walks the cause chain from throwable and numbers each message it keeps. Example: title "Save
     * failed", with a throwable "Save failed" caused by "disk full". The first message equals the
     * title and is skipped without using a number, so "disk full" becomes entry 1, and the null
     * cause after it ends the loop. errorTitle must be non-null because it is compared on the
     * first pass.
     */
    public static String buildErrorMessage(Throwable throwable, Activity activity, String errorTitle) {
        StringBuilder build = new StringBuilder();
        int index = 1;
        while (true) {
            // Skip a first message that repeats the title and any message already listed
            if ((index != 1 || !errorTitle.equals(throwable.getMessage()))
                    && (throwable.getMessage() == null || throwable.getMessage().length() <= 0
                            || !build.toString().contains(throwable.getMessage()))) {
                // A null message passes the test above and is formatted as the text null.
                build.append(String.format("%s %d: \"%s\"\n\n", activity.getString(R.string.error_window_cause),
                        Integer.valueOf(index), throwable.getMessage()));
                index++;
            }
            // Stops at a throwable that is its own cause, at the end of the chain, or once ten
            // entries are written, when index has reached 11.
            if (throwable.getCause() == throwable || throwable.getCause() == null || index > 10) {
                break;
            }
            throwable = throwable.getCause();
        }
        // Marks that the chain was cut after ten entries.
        if (index > 10) {
            build.append("(...)");
        }
        if (build.length() != 0) {
            // Strips the blank lines that end each entry, plus any trailing dashes; the length
            // check keeps charAt off an empty builder.
            while (build.charAt(build.length() - 1) == '\n' || build.charAt(build.length() - 1) == '-') {
                build.deleteCharAt(build.length() - 1);
            }
        }
        return build.toString();
    }

    /**
     * Logs at SEVERE with a fixed prefix and no stack trace.
     */
    public static void logErrorMessage(String msg) {
        InventApp.logger.logMessage(Level.SEVERE, "Error window: " + msg);
    }

    /**
     * Logs the detail text, then the throwable's own message with its stack; e must be non-null.
     */
    public static void logError(String detail, Throwable e) {
        InventApp.logger.logMessage(Level.SEVERE, "Error window: " + detail);
        InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
    }

    /**
     * On the main thread this returns right after the dialog is shown, while a background caller
     * blocks until the latch is released. The sound and the listener notice follow in both cases,
     * even when the activity could not show the dialog.
     */
    public final void showAlert(final Activity activity, final CharSequence title, final CharSequence msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialogOnUi(activity, title, msg, null);
        } else {
            // showDialogOnUi releases a latch it receives when it cannot show the dialog, and
            // otherwise hands it to DismissListener.
            final CountDownLatch latch = new CountDownLatch(1);
            activity.runOnUiThread(new DeferredAction(this, activity, title, msg, latch, 3));
            try {
                latch.await();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the flag is set again so code further up still
                // sees it.
                Thread.currentThread().interrupt();
            }
        }
        try {
            // Any failure is ignored so that listeners are still notified.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(InventApp.app.getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
        }
        notifyListeners(msg.toString());
    }

    /**
     * latch is null on the main-thread path; a background caller's latch must be released here or
     * by the dismiss listener, or that caller waits forever.
     */
    public final void showDialogOnUi(Activity activity, final CharSequence title, final CharSequence msg, final CountDownLatch latch) {
        if (WindowUtils.isActivityUsable(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View layout = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_info, null, false);
            ImageView icon = (ImageView) layout.findViewById(android.R.id.icon);
            TextView titleView = (TextView) layout.findViewById(R.id.title);
            titleView.setTextColor(MaterialColors.getColor(builder.getContext(), R.attr.textRegularMain, -16777216));
            icon.setImageResource(R.drawable.ic_report_problem_white_24dp);
            icon.setVisibility(View.VISIBLE);
            titleView.setText(title);
            builder.setCustomTitle(layout);
            builder.setMessage(msg);
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.ok, null);
            AlertDialog alert = builder.create();
            alert.setOnDismissListener(new DismissListener(this, latch));
            try {
                alert.show();
            } catch (RuntimeException e) {
                // Releases the waiting caller before the exception moves on, so a failed show
                // cannot leave it blocked.
                if (latch != null) {
                    latch.countDown();
                }
                throw e;
            }
            if (InventApp.app.getLicenseInfo().isSpecialMode()) {
                if (alert.getWindow() != null) {
                    // Hide the system bars (immersive sticky full screen)
                    alert.getWindow().getDecorView().setSystemUiVisibility(5894);
                }
            }
        } else if (latch != null) {
            // Nothing is shown for an unusable activity, so the waiter is released at once.
            latch.countDown();
        }
    }

    /**
     * The four message helpers here all play the notification sound and pass no listeners. They
     * differ only in the icon (info or none) and in whether the text comes from resource ids or
     * from strings.
     */
    public final void showMessageWithIcon(Activity activity, int titleRes, int messageRes) {
        showOptionsDialog(activity, activity.getText(titleRes), activity.getText(messageRes), R.drawable.ic_info_white_24dp, true, null, null);
    }

    public final void showMessage(Activity activity, int title, int message) {
        showOptionsDialog(activity, activity.getText(title), activity.getText(message), 0, true, null, null);
    }

    public final void showMessageText(Activity context, String title, String message) {
        showOptionsDialog(context, title, message, 0, true, null, null);
    }

    public final void showMessageWithIconText(Activity context, String title, String message) {
        showOptionsDialog(context, title, message, R.drawable.ic_info_white_24dp, true, null, null);
    }

    /**
     * showWarning and showError do the same thing: log the resolved text, then show it as an alert
     * titled with the generic error string.
     */
    public final void showWarning(Activity activity, int msg) {
        logErrorMessage(activity.getString(msg));
        showAlert(activity, activity.getText(R.string.error), activity.getText(msg));
    }

    /**
     * Goes through showOptionsDialog, so unlike showError nothing is logged and no custom title
     * layout is used.
     */
    public final void showInfo(Activity context, int msg) {
        showMessage(context, R.string.info_title, msg);
    }

    public final void showError(Activity activity, int msg) {
        logErrorMessage(activity.getString(msg));
        showAlert(activity, activity.getText(R.string.error), activity.getText(msg));
    }

    /**
     * errorDetail is both the first line and the title that buildErrorMessage compares against, so
     * a top cause repeating it is left out. The detail is logged here and, inside the full text,
     * again by showAlertText.
     */
    public final void showErrorDetails(Activity context, String errorTitle, String errorDetail, Throwable e) {
        logError(errorDetail, e);
        showAlertText(context, errorTitle, errorDetail + "\n\n" + buildErrorMessage(e, context, errorDetail));
    }

    public final void showAlertText(Activity activity, String title, String msg) {
        logErrorMessage(msg);
        showAlert(activity, title, msg);
    }

    @Override
    public final void notifyListeners(String notification) {
        // The size is read once, so a listener added during dispatch is not called in this pass.
        ArrayList arrayList = this.listeners;
        int N = arrayList.size();
        for (int i = 0; i < N; i++) {
            ((MessageListener) arrayList.get(i)).notifyListeners(notification);
        }
    }

    public final void showExceptionError(Activity context, int msg, Throwable exception) {
        showErrorWithException(context, msg, exception);
    }

    public final void showErrorWithException(Activity activity, int msg, Throwable e) {
        logError(activity.getString(msg), e);
        // A registration failure caused by a null-pointer message about
        // TXMLElement.getSubelements() shows a hint to check the internet connection in place of
        // the cause chain. The registration text is matched in either of two languages.
        if ((activity.getText(msg).toString().contains("Błąd podczas próby rejestracji") || activity.getText(msg).toString().contains("Error during registration attempt")) && e.getMessage() != null && e.getMessage().contains("TXMLElement.getSubelements()' on a null object reference")) {
            showAlert(activity, activity.getText(R.string.error), activity.getText(msg) + "\n\n" + activity.getString(R.string.pop_check_internet_connection));
        } else {
            showAlert(activity, activity.getText(R.string.error), activity.getText(msg) + "\n\n" + buildErrorMessage(e, activity, activity.getString(msg)));
        }
    }

    /**
     * The task is posted to the UI thread and the calling thread polls every 100 ms, blocking
     * until the task's result is non-null.
     */
    public final DialogResult2 showQuestion(Activity activity, int title, int message, boolean needShowNowButton) {
        AnswerDialogTask dialogTask = new AnswerDialogTask(this, activity, activity.getText(title), activity.getText(message), activity.getString(R.string.dialog_button_yes), activity.getString(R.string.dialog_button_no), activity.getString(R.string.dialog_button_cancel), needShowNowButton);
        activity.runOnUiThread(dialogTask);
        while (AnswerDialogTask.getResult(dialogTask) == null) {
            ThreadUtil.sleep(100);
        }
        return AnswerDialogTask.getResult(dialogTask);
    }

    /**
     * Uses the standard yes, no and cancel labels through showQuestionOnUi.
     */
    public final DialogResult2 showQuestionText(Activity activity, String title, String message, boolean needShowNowButton) {
        return showQuestionOnUi(activity, title, message, activity.getString(R.string.dialog_button_yes), activity.getString(R.string.dialog_button_no), activity.getString(R.string.dialog_button_cancel), needShowNowButton);
    }

    /**
     * Like showQuestion, but with string texts and an extra acceptText passed to the task.
     */
    public final DialogResult2 showQuestionWithButton(Activity activity, String title, String message, String acceptText) {
        AnswerDialogTask dialogTask = new AnswerDialogTask(this, activity, title, message, activity.getString(R.string.dialog_button_yes), activity.getString(R.string.dialog_button_no), activity.getString(R.string.dialog_button_cancel), acceptText);
        activity.runOnUiThread(dialogTask);
        while (AnswerDialogTask.getResult(dialogTask) == null) {
            ThreadUtil.sleep(100);
        }
        return AnswerDialogTask.getResult(dialogTask);
    }

    /**
     * Off the main thread, the listeners travel in a DialogWaitState and this thread polls its
     * done flag every 100 ms. On the main thread the dialog is built at once and cannot be
     * cancelled. Listeners get the message text in both cases.
     */
    public final void showOptionsDialog(final Activity activity, final CharSequence title, final CharSequence message, final int iconRes, final boolean playSound, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnClickListener onClickListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final DialogWaitState dialogWaitState = new DialogWaitState();
            dialogWaitState.done = false;
            dialogWaitState.cancelListener = onCancelListener;
            dialogWaitState.clickListener = onClickListener;
            activity.runOnUiThread(new DialogShowRunnable(this, activity, title, message, iconRes, playSound, dialogWaitState, 1));
            // Wait until the UI thread reports that the dialog is done
            while (true) {
                boolean done;
                // The flag is read under the state's lock, which also makes a write the UI thread
                // makes under that lock visible here.
                synchronized (dialogWaitState) {
                    done = dialogWaitState.done;
                }
                if (done) {
                    break;
                }
                ThreadUtil.sleep(100);
            }
        } else {
            buildAndShowDialog(activity, title, message, iconRes, playSound, false, onCancelListener, onClickListener);
        }
        notifyListeners(message.toString());
    }

    /**
     * needShowNowButton controls dismissal: true makes the dialog cancelable and lets the back key
     * through, false blocks both. With a null onClickListener the OK button just closes the
     * dialog.
     */
    public final void buildAndShowDialog(Activity context, CharSequence title, CharSequence message, int iconId, boolean shouldPlaySound, boolean needShowNowButton, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        builder.setCancelable(needShowNowButton);
        if (onCancelListener != null) {
            builder.setOnCancelListener(onCancelListener);
        }
        builder.setPositiveButton(android.R.string.ok, onClickListener);
        // A dialog that may not be dismissed also keeps the back key.
        builder.setOnKeyListener((d, keyCode, event) -> !needShowNowButton && keyCode == KeyEvent.KEYCODE_BACK);
        this.dialog = builder.create();
        // The sound is best effort; any failure is ignored and the dialog is still shown.
        if (shouldPlaySound) {
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(InventApp.app.getApplicationContext(), notification);
                r.play();
            } catch (Exception e) {
            }
        }
        this.dialog.show();
        if (InventApp.app.getLicenseInfo().isSpecialMode()) {
            if (this.dialog.getWindow() != null) {
                // Hide the system bars (immersive sticky full screen)
                this.dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            }
        }
    }

    /**
     * Same polling as showQuestion, with caller-chosen labels for the three buttons.
     */
    public final DialogResult2 showQuestionOnUi(Activity activity, String title, String message, String acceptText, String cancelText, String closeText, boolean needShowNowButton) {
        AnswerDialogTask dialogTask = new AnswerDialogTask(this, activity, title, message, acceptText, cancelText, closeText, needShowNowButton);
        activity.runOnUiThread(dialogTask);
        while (AnswerDialogTask.getResult(dialogTask) == null) {
            ThreadUtil.sleep(100);
        }
        return AnswerDialogTask.getResult(dialogTask);
    }
}
