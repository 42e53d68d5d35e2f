package unnamed;

import android.content.DialogInterface;

/**
 * Shared between a caller waiting off the UI thread and the dialog it asked for
 * (ErrorWindowHelper.showOptionsDialog): done is set once the dialog is closed.
 */
public final class DialogWaitState {
    public boolean done;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnClickListener clickListener;
}
