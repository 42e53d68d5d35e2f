/*
 * Routes the Enter key on an AlertDialog to a click listener. The Enter key-down is swallowed; on
 * key-up the listener finds which of the dialog's three buttons has focus, dismisses the dialog
 * and passes that button's id to the listener. Both public fields must be set before the dialog
 * delivers key events, since onKey reads them without checks.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

public final class AlertKeyListener implements DialogInterface.OnKeyListener {
    public AlertDialog dialog;
    public DialogClickListener listener;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        DialogClickListener onClickListener = listener;
        return onKey(onClickListener, dialog, dialogInterface, keyEvent);
    }

    /**
     * The dialog comes from the field, while dismissal and the callback use the DialogInterface
     * the event arrived on.
     */
    private boolean onKey(DialogClickListener onClickListener, AlertDialog alertDialogWrapper, DialogInterface dialogInterface, KeyEvent keyEvent) {
        // Enter down is consumed so the click fires once, on release. All other keys return false
        // and are passed on.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        } else {
            View positiveButton = alertDialogWrapper.getButton(DialogInterface.BUTTON_POSITIVE);
            View negativeButton = alertDialogWrapper.getButton(DialogInterface.BUTTON_NEGATIVE);
            View neutralButton = alertDialogWrapper.getButton(DialogInterface.BUTTON_NEUTRAL);
            boolean btnIsPositive = positiveButton != null && positiveButton.hasFocus();
            boolean btnIsNeutral = true;
            boolean btnIsNegative = negativeButton != null && negativeButton.hasFocus();
            if (neutralButton == null || !neutralButton.hasFocus()) {
                btnIsNeutral = false;
            }
            // Enter without a focused button acts as the positive button
            int btnNum = -1;
            // If more than one button reported focus, later checks win: neutral (-3) over negative
            // (-2) over positive (-1). These match the DialogInterface BUTTON_NEUTRAL,
            // BUTTON_NEGATIVE and BUTTON_POSITIVE values.
            if (btnIsPositive) {
                btnNum = -1;
            }
            if (btnIsNegative) {
                btnNum = -2;
            }
            if (btnIsNeutral) {
                btnNum = -3;
            }
            // The dialog is already dismissed when the listener runs.
            dialogInterface.dismiss();
            onClickListener.onClick(dialogInterface, btnNum);
            return true;
        }
    }
}
