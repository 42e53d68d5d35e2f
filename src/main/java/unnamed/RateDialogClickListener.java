package unnamed;

import android.view.View;
import pl.com.galnolix.android.inventapp.ui.document.DiscountRateDialog;

/**
 * Buttons of DiscountRateDialog: kind 0 (Cancel) closes; kind 1 (Accept) reads the rate (an empty
 * field is a zero rate), hands it to the dialog's listener and closes.
 */
public final class RateDialogClickListener implements View.OnClickListener {
    public final DiscountRateDialog dialog;
    public final int kind;

    public RateDialogClickListener(DiscountRateDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            Decimal rate = MathUtil.parseDecimal(dialog.rateField, new Decimal(0));
            dialog.rateProvider = rate;
            if (dialog.listener != null) {
                dialog.listener.onResult(rate);
            }
        }
        dialog.dismiss();
    }
}
