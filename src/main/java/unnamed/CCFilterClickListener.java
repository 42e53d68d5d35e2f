/*
 * Handles the clicks of the collective completion filter dialog, one listener per button, with a
 * one-second guard against repeated clicks.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.complement.DialogCCFilterDocument;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;

/**
 * Clicks of the collective completion filter: 0 customer row, 1 clears the customer choice,
 * 2 sends the query (fetch off the UI thread, DeferredActionTask kind 25), 3 opens the date filter.
 */
public final class CCFilterClickListener implements View.OnClickListener {
    public final DialogCCFilterDocument dialog;
    public final int kind;
    /**
     * Time of the last accepted click on this listener, from SystemClock.elapsedRealtime.
     */
    public long lastClickTime = 0L;

    public CCFilterClickListener(DialogCCFilterDocument dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 1000 ms after the last accepted one on the same listener are ignored,
        // so a double tap does not start the query twice.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        DialogCCFilterDocument d = this.dialog;
        switch (kind) {
            case 1:
                // -1 and a null external id mean no customer is chosen; the label shows that.
                d.customerId = -1;
                d.customerExtId = null;
                d.customerNameText.setText(d.getString(R.string.str_no_customer_id));
                return;
            case 2: {
                WaitDialog progressDialog = new WaitDialog(d.requireActivity());
                progressDialog.setMessage(d.getString(R.string.loading_document));
                progressDialog.show();
                // The wait dialog and the activity go into the handle that the background task
                // receives.
                DocumentHandle handle = new DocumentHandle(progressDialog, d.requireActivity());
                new Thread(new DeferredActionTask(25, new DocumentFilterAction(d), handle), "CCFilterDocument").start();
                return;
            }
            case 3: {
                // When no date filters were saved under the preference key, only the TODAY filter
                // is preselected.
                Set<String> defaults = new HashSet<>();
                defaults.add(ViewFilter.TODAY.label);
                DialogDateFilter.newInstance(InventApp.getPrefs().getStringSet("DialogCCFilterDocument.DateFilters", defaults), "DialogCCFilterDocument")
                        .show(d.getChildFragmentManager(), "DialogDateFilter");
                return;
            }
            // Kind 0 and any unlisted kind end here with no action.
            default:
                // 0: the customer row shows the active store; there is no other choice here.
                return;
        }
    }
}
