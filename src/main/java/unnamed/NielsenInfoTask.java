package unnamed;

import android.view.View;

import pl.com.galnolix.receiptexport.NielsenInfoActivity;

/**
 * One of two actions chosen by kind. Kind 0 loads the info values, and any other kind posts
 * callback 20 to the UI thread.
 */
public final class NielsenInfoTask implements Runnable {
    public final NielsenInfoActivity activity;

    // 0 = gather the info values
    // any other value = post callback 20 to the UI thread

    public final int kind;

    public NielsenInfoTask(NielsenInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // Shows the progress views, reads the info values and hands them to the UI thread
    private void loadInfo() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.statusMessageView.setVisibility(View.VISIBLE);

        String Nozamkniety = NielsenInfoActivity.readClosedState(activity);

        String haltApp = NielsenInfoActivity.readHaltApp(activity);

        String getVersion = NielsenInfoActivity.readVersion(activity);

        String getVersionDate = NielsenInfoActivity.readVersionDate(activity);

        // The four values reach the activity through runOnUiThread, so NielsenInfoResult runs on
        // the UI thread.
        activity.runOnUiThread(new NielsenInfoResult(this, Nozamkniety,haltApp,getVersion,getVersionDate));
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                loadInfo();
                break;
            // Every nonzero kind lands here.
            default:
                activity.runOnUiThread(new CallbackRunnable(20, this));
                break;
        }
    }
}
