/*
 * Runs once on the UI thread while the caller polls getResult from elsewhere. Both sides lock the
 * task, and the result is written at most once, so the first answer is the one the caller sees.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a question dialog on the UI thread and keeps the answer for the waiting caller
 * (ErrorWindowHelper.showQuestion*): accept gives YES, the second button NO, the third and a
 * cancel give CANCEL. Buttons with an empty text are left out.
 */
public final class AnswerDialogTask implements Runnable {
    public final ErrorWindowHelper helper;
    public final Activity activity;
    public final CharSequence title;
    public final CharSequence message;
    public final String acceptText;
    public final String rejectText;
    public final String closeText;
    public final boolean cancelable;
    private DialogResult2 result;

    public AnswerDialogTask(ErrorWindowHelper helper, Activity activity, CharSequence title, CharSequence message, String acceptText, String rejectText, String closeText, boolean cancelable) {
        this.helper = helper;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.acceptText = acceptText;
        this.rejectText = rejectText;
        this.closeText = closeText;
        this.cancelable = cancelable;
    }

    /** The given accept text replaces the "yes" label. */
    public AnswerDialogTask(ErrorWindowHelper helper, Activity activity, CharSequence title, CharSequence message, String yesText, String noText, String cancelText, String acceptText) {
        // A null or empty accept text falls back to yesText. Dialogs built this way are never
        // cancelable.
        this(helper, activity, title, message, acceptText != null && !acceptText.isEmpty() ? acceptText : yesText, noText, cancelText, false);
    }

    /**
     * Returns null until some answer arrives.
     */
    public static DialogResult2 getResult(AnswerDialogTask task) {
        synchronized (task) {
            return task.result;
        }
    }

    private void answer(DialogResult2 value) {
        synchronized (this) {
            // First answer wins. A button press is followed by the dismiss listener, which would
            // otherwise replace YES or NO with CANCEL.
            if (result == null)
                result = value;
        }
    }

    @Override
    public void run() {
        // If the activity cannot host a dialog, the answer is CANCEL at once, so the waiting
        // caller still gets a result.
        if (!WindowUtils.isActivityUsable(activity)) {
            answer(DialogResult2.CANCEL);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (acceptText != null && !acceptText.isEmpty())
            builder.setPositiveButton(acceptText, (d, w) -> answer(DialogResult2.YES));
        if (rejectText != null && !rejectText.isEmpty())
            builder.setNegativeButton(rejectText, (d, w) -> answer(DialogResult2.NO));
        if (closeText != null && !closeText.isEmpty())
            builder.setNeutralButton(closeText, (d, w) -> answer(DialogResult2.CANCEL));
        builder.setOnCancelListener(d -> answer(DialogResult2.CANCEL));
        // Also covers closes that involve no button or cancel, so every way the dialog ends
        // produces an answer.
        builder.setOnDismissListener(d -> answer(DialogResult2.CANCEL));
        AlertDialog dialog = builder.create();
        // The helper keeps a reference to the dialog before it is shown.
        helper.dialog = dialog;
        try {
            dialog.show();
        } catch (RuntimeException e) {
            answer(DialogResult2.CANCEL);
            throw e;
        }
        // Runs only after a successful show. A null message is passed as the text "null".
        helper.notifyListeners(String.valueOf(message));
    }
}
