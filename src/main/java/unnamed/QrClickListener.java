package unnamed;

import android.view.View;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQRCode;

/**
 * Buttons of DialogQRCode: kind 0 (OK) hands the shown code to the owner's callback, when there is
 * one, and closes; kind 1 (Cancel) only closes.
 */
public final class QrClickListener implements View.OnClickListener {
    public final DialogQRCode dialog;
    public final int kind;

    public QrClickListener(DialogQRCode dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0 && dialog.ownerCallback != null) {
            dialog.ownerCallback.setValue(dialog, dialog.qrBitmap);
        }
        dialog.dismiss();
    }
}
