/*
 * Runs a Channel2's receive on the AsyncTask thread pool and hands its result to send on the UI
 * thread, with a WaitDialog wrapped in a DocumentHandle meanwhile. onPreExecute builds the dialog
 * and handle and starts a CallbackRunnable thread with this task. doInBackground logs and reports
 * any failure and returns null. onPostExecute passes the result to send and releases the handle if
 * it is still held. The activity is held through a WeakReference, so the task does not keep it
 * alive.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class ConfirmDialog extends AsyncTask<Void, Void, Object> {

    public final WeakReference<Activity> activityRef;
    public final boolean showProgress = true;
    public final int delayMs = 500;

    public final Channel2 work;
    public int progressMessageResId;

    public DocumentHandle progressHelper;
    public WaitDialog progressDialog;

    public ConfirmDialog(FragmentActivity activity, Channel2 work, Integer progressMessageResId) {

        // This default is replaced by the argument two statements later, and unboxing a null
        // argument there throws NullPointerException.
        this.progressMessageResId = R.string.progress_please_wait;
        this.activityRef = new WeakReference<>(activity);
        this.work = work;
        this.progressMessageResId = progressMessageResId;

    }

    public final void show() {
        // Uses the shared thread pool rather than the serial default executor, so this task can
        // run alongside other AsyncTasks.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
    }

    @Override
    public final Object doInBackground(Void[] params) {
        try {
            return work.receive();

        } catch (DataException e) {
            // On failure the background thread releases the handle and clears both fields, so
            // onPostExecute finds them null and skips a second release.
            if (progressHelper != null) {
                progressHelper.release();
                progressHelper = null;
                progressDialog = null;
            }

            InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
            TAppInvent.notifier.showInfo(activityRef.get(), R.string.error_operation_failed);
        } catch (Throwable e) {
            if (progressHelper != null) {
                progressHelper.release();
                progressHelper = null;
                progressDialog = null;
            }

            InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
            TAppInvent.notifier.showErrorDetails(activityRef.get(), activityRef.get().getString(R.string.dialog_title_error), activityRef.get().getString(R.string.error_operation_failed), e);
        }
        return null;
    }

    @Override
    public final void onPreExecute() {
        if (showProgress) {
            progressDialog = new WaitDialog(activityRef.get());
            progressDialog.delay = 200;

            progressHelper = new DocumentHandle(progressDialog, activityRef.get());
            progressHelper.setMessage(activityRef.get().getString(progressMessageResId));

            Thread timerThread = new Thread(new CallbackRunnable(2, this));
            timerThread.start();
        }
    }



    @Override
    public final void onPostExecute(Object result) {
        // send receives null whenever receive threw, so it must accept null.
        work.send(result);
        if (showProgress) {
            if (progressHelper != null) {
                progressHelper.release();
                progressHelper = null;
                progressDialog = null;
            }
        }
    }
}
