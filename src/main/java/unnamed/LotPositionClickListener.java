package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import pl.com.galnolix.android.inventapp.ui.document.LotPositionDialog;

/**
 * Buttons of LotPositionDialog: kind 0 (No) posts the cancel action (2, no payload) and closes,
 * kind 1 (Yes) checks the fields and passes the completed position on, kind 2 (pin) toggles the
 * on-screen keyboard (the dialog clicks it itself when the keyboard is to be shown).
 */
public final class LotPositionClickListener implements View.OnClickListener {
    public final LotPositionDialog dialog;
    public final int kind;

    public LotPositionClickListener(LotPositionDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.sendAction(2, null);
                dialog.dismiss();
                return;
            case 1:
                dialog.validateAndSave();
                return;
            default: {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }
    }
}
