package unnamed;

import android.os.SystemClock;
import android.view.View;


import java.util.concurrent.Executors;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.customer.CustomerDetailsDialog;

/**
 * Clicks of the customer details dialog: 0 edit (hands the customer back through the view model's
 * result), 1 delete (hands back no customer), 2 the details body (fetches the receivables and
 * shows them, DeferredActionTask kinds 15/16).
 */
public final class CustomerDetailsClickListener implements View.OnClickListener {
    public final CustomerDetailsDialog dialog;
    public final int kind;
    public long lastClickTime = 0L;

    public CustomerDetailsClickListener(CustomerDetailsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        CustomerDetailsDialog d = this.dialog;
        switch (kind) {
            case 0:
                d.viewModel.result.setValue(d.customer);
                d.dismiss();
                return;
            case 1:
                d.viewModel.result.setValue(null);
                d.dismiss();
                return;
            default: {
                WaitDialog progressDialog = new WaitDialog(d.requireActivity());
                progressDialog.setMessage(d.getString(R.string.lbl_monit_wait));
                progressDialog.show();
                DocumentHandle handle = new DocumentHandle(progressDialog, d.requireActivity());
                d.executor = Executors.newSingleThreadExecutor();
                d.executor.execute(new DeferredActionTask(15, d, handle));
            }
        }
    }
}
