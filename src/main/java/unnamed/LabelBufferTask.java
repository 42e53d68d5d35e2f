package unnamed;

import android.app.Activity;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.labels.LabelListFragment;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Prints the label buffer of a label list page on its host (a worker thread runs it). The wait
 * dialog is made and shown when the task is created, on the UI thread. A buffer sent without
 * error is cleared and the page shows the empty list. kind is kept from the callers (0: print).
 */
public final class LabelBufferTask implements Runnable {
    public final LabelListClickListener listener;
    public final int kind;
    public final Activity activity;
    public final DocumentHandle handle;

    public LabelBufferTask(LabelListClickListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
        this.activity = listener.fragment.requireActivity();
        WaitDialog dialog = new WaitDialog(activity);
        dialog.setTitle(R.string.label_print);
        dialog.show();
        this.handle = new DocumentHandle(dialog, activity);
    }

    @Override
    public void run() {
        LabelListFragment fragment = listener.fragment;
        TAppInvent app = (TAppInvent) InventApp.app;
        try {
            ArrayList buffer = app.getKkBuffer(fragment.hostId);
            if (app.sendKkList(new ArrayList(buffer), fragment.hostId, handle, activity)) {
                app.clearBuffers(fragment.hostId);
                activity.runOnUiThread(() -> {
                    if (fragment.labelListAdapter != null) {
                        fragment.labelListAdapter.notifyDataSetChanged();
                    }
                    fragment.emptyBufferView.setVisibility(android.view.View.VISIBLE);
                    fragment.recyclers.setVisibility(android.view.View.INVISIBLE);
                });
            }
        } finally {
            handle.release();
        }
    }
}
