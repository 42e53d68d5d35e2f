package unnamed;

import android.view.View;

import pl.com.galnolix.receiptexport.NielsenInfoActivity;

/**
 * Shows on the UI thread what NielsenInfoTask read: the closed state in the registration status
 * line and the halt flag, version and version date in the status message; the progress bar goes.
 */
public final class NielsenInfoResult implements Runnable {
    public final NielsenInfoTask task;
    public final String closedState;
    public final String haltApp;
    public final String version;
    public final String versionDate;

    public NielsenInfoResult(NielsenInfoTask task, String closedState, String haltApp, String version, String versionDate) {
        this.task = task;
        this.closedState = closedState;
        this.haltApp = haltApp;
        this.version = version;
        this.versionDate = versionDate;
    }

    @Override
    public void run() {
        NielsenInfoActivity activity = this.task.activity;
        activity.registrationStatusView.setText(this.closedState);
        activity.statusMessageView.setText(this.version + " (" + this.versionDate + "), " + this.haltApp);
        activity.progressBar.setVisibility(View.GONE);
    }
}
