/*
 * Click handler for the new-product summary dialog's buttons. Type 0 saves the product held by the
 * dialog's view model and watches that model's session state for the outcome; every other type
 * just dismisses the dialog.
 */
package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductSummaryDialog;

public final class SummaryDialogClickListener implements View.OnClickListener {
    public final NewProductSummaryDialog dialog;
    public final int type;
    private boolean observing;

    public SummaryDialogClickListener(NewProductSummaryDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                // Clears the edit activity's open flag. Any failure, such as a detached dialog or
                // a different activity class, is ignored, so the save still runs.
                try {
                    ((DocumentEditActivity) this.dialog.requireActivity()).summaryDialogOpen = false;
                } catch (Throwable ignored) {
                }
                ResettableViewModel viewModel = this.dialog.viewModel;
                // Saving happens only when deviceState holds product data.
                ProductData entry = (ProductData) viewModel.deviceState.getValue();
                if (entry != null) {
                    // The save result is cleared before the save is queued on the executor.
                    viewModel.sessionState.setValue(null);
                    viewModel.executor.execute(new UiTaskRunnable(15, viewModel, entry));
                }
                // The observer is added once, on the first click, even when no product was saved.
                if (!this.observing) {
                    this.observing = true;
                    // The observer follows the dialog's lifecycle and forwards results through
                    // CallbackDispatcher mode 28.
                    this.dialog.viewModel.sessionState.observe(this.dialog, new CallbackDispatcher(28, this.dialog));
                }
                break;
            default:
                this.dialog.dismiss();
        }

    }
}
