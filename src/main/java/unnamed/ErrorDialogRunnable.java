/*
 * Shows an error-details dialog on the given activity, with the product-not-found title, a fixed
 * message and the stored exception. The kind field selects a branch.
 */
package unnamed;

import android.app.Activity;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class ErrorDialogRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final Exception exception;

    public ErrorDialogRunnable(Activity activity, Exception exception, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // Every kind value, 0 or any other, leads to the same dialog with the same strings.
        int i = this.kind;
        Exception e = this.exception;
        Activity activity = this.activity;
        switch (i) {
            case 0:
                TAppInvent.notifier.showErrorDetails(activity, InventApp.app.getApplicationContext().getString(R.string.product_not_found_title), InventApp.app.getApplicationContext().getString(R.string.add_product_placeset), e);
                return;
            default:
                TAppInvent.notifier.showErrorDetails(activity, InventApp.app.getApplicationContext().getString(R.string.product_not_found_title), InventApp.app.getApplicationContext().getString(R.string.add_product_placeset), e);
                return;
        }
    }
}
