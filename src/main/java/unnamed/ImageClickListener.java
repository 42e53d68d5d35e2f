package unnamed;

import android.view.View;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogImage;

/**
 * Buttons of DialogImage: kind 0 (Yes) hands the shown image to the parent listener, when there is
 * one, and closes; kind 1 (No) only closes.
 */
public final class ImageClickListener implements View.OnClickListener {
    public final DialogImage dialog;
    public final int kind;

    public ImageClickListener(DialogImage dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0 && dialog.bitmapListener != null) {
            dialog.bitmapListener.onBitmapAccepted(dialog.bitmap);
        }
        dialog.dismiss();
    }
}
