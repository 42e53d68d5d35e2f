package unnamed;

import android.content.DialogInterface;

/**
 * Buttons of SingleChoiceDialog. Kind 0 is the item list: the chosen index is stored and the
 * dialog closes. Kind 1 is the negative button: the choice is stored as -2 (cancelled), so a
 * caller polling for a value other than -1 (BackupManager.showChoiceDialog) stops waiting.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final SingleChoiceDialog dialog;
    public final int kind;

    public ChoiceClickListener(SingleChoiceDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        synchronized (this.dialog) {
            this.dialog.selectedIndex = this.kind == 0 ? which : -2;
        }
        dialogInterface.dismiss();
    }
}
