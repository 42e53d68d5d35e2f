/*
 * Picks one action on its dialog for each click by the kind fixed at construction; any kind
 * without its own case, not only 0 and 5, dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;

/**
 * Click listener of the small buttons inside input dialogs. Kinds: 0 and 5 close the dialog,
 * 1 confirms it as its positive button does, 2 and 4 toggle the on-screen keyboard,
 * 3 clears the focused input field.
 */
public final class ScanClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public ScanClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                // Only an AlertDialog has a positive button to press; for any other dialog, or
                // when that button is absent, the click does nothing.
                if (dialog instanceof AlertDialog) {
                    View positive = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
                    if (positive != null) {
                        positive.performClick();
                    }
                }
                return;
            case 2:
            case 4: {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Toggling with SHOW_FORCED shows a hidden keyboard and hides a shown one, so
                    // kinds 2 and 4 act identically.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                return;
            }
            case 3: {
                // When nothing has focus, or the focused view is not an EditText, nothing is
                // cleared.
                View focused = dialog.getCurrentFocus();
                if (focused instanceof EditText) {
                    ((EditText) focused).setText("");
                }
                return;
            }
            default:
                dialog.dismiss();
        }
    }
}
