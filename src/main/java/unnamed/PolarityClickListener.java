package unnamed;

import android.view.View;
import pl.com.galnolix.android.inventapp.ui.dialog.PolarityDialog;

/**
 * Buttons of PolarityDialog, in button order: 0 Positive, 1 Negative, 2 Zero, 3 All (the same
 * mapping the dialog uses to mark the current choice). The choice goes to the dialog's listener
 * and the dialog closes.
 */
public final class PolarityClickListener implements View.OnClickListener {
    public final PolarityDialog dialog;
    public final int kind;

    public PolarityClickListener(PolarityDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Sign sign;
        switch (kind) {
            case 0:
                sign = Sign.Positive;
                break;
            case 1:
                sign = Sign.Negative;
                break;
            case 2:
                sign = Sign.Zero;
                break;
            default:
                sign = Sign.All;
                break;
        }
        dialog.selectedPolarity = sign;
        if (dialog.standardDialogListener != null) {
            dialog.standardDialogListener.setValue(dialog, sign);
        }
        dialog.dismiss();
    }
}
