package unnamed;

import android.content.DialogInterface;

/** Cancel listener of dialogs that do nothing more on cancel than close. */
public final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
