/*
 * Cancels the given dialog when the sheet reports state 5; other states and drag events are
 * ignored.
 */
package unnamed;

import android.view.View;

public final class SheetCancelCallback extends SheetStateCallback {
    public final CancelableDialog dialog;

    public SheetCancelCallback(CancelableDialog cancelableDialog) {
        this.dialog = cancelableDialog;
    }

    @Override
    public final void onStateChanged(View view, int i) {
        if (i == 5) {
            this.dialog.cancel();
        }
    }

    @Override
    public final void onDrag(View view) {
    }
}
