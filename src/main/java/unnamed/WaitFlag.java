package unnamed;

import android.content.DialogInterface;

/**
 * Set when a dialog shown for a caller waiting off the UI thread has been closed, by its button,
 * a cancel or a dismiss. The caller polls done under the object's lock.
 */
public final class WaitFlag implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public final int kind;
    public boolean done;

    public WaitFlag(int kind) {
        this.kind = kind;
    }

    public final synchronized void release() {
        done = true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        release();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        release();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        release();
    }
}
