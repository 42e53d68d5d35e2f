package unnamed;

import android.app.Activity;

/**
 * A wait dialog together with the activity that shows it, handed to background work: the work
 * reports its progress text through it and releases it (dismisses the dialog on the UI thread)
 * when it ends.
 */
public final class DocumentHandle implements ProgressListener {
    public final WaitDialog dialog;
    public final Activity activity;

    public DocumentHandle(WaitDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** Shows text as the dialog's message; callable from any thread. */
    public void setMessage(String text) {
        if (dialog == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new TaskRunnable(22, text, this));
    }

    public void showProgress(String text) {
        setMessage(text);
    }

    public void setStatus(String text) {
        setMessage(text);
    }

    public void setText(String text) {
        setMessage(text);
    }

    @Override
    public void onMessage(String text) {
        setMessage(text);
    }

    @Override
    public void onProgress(int percent) {
    }

    /** Dismisses the dialog on the UI thread. */
    @Override
    public void release() {
        if (dialog == null) {
            return;
        }
        if (activity == null) {
            dialog.dismiss();
            return;
        }
        activity.runOnUiThread(dialog::dismiss);
    }
}
