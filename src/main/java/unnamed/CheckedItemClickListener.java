/*
 * Toggles the enabled flag of one list item when its row is clicked, keeps the row's check box in
 * step with that flag, and asks the hosting screen to recompute its total. Failures inside the
 * toggle or the total update are logged as warnings through the host's settings instead of leaving
 * onClick.
 */
package unnamed;

import android.view.View;

import java.util.logging.Level;

import pl.com.galnolix.android.ksmanager.TKsManagerPurchaseAndHistory;
import pl.com.galnolix.android.inventapp.R;

public final class CheckedItemClickListener implements View.OnClickListener {
    public final LicenseListAdapter adapter;
    public final Measurement item;
    public final int position;
    public final ItemHolder holder;

    public CheckedItemClickListener(LicenseListAdapter licenseListAdapter, Measurement measurement,
            int position, ItemHolder itemHolder) {
        this.adapter = licenseListAdapter;
        this.item = measurement;
        this.position = position;
        this.holder = itemHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int position = this.position;
        LicenseListAdapter licenseListAdapter = this.adapter;
        // The host cast sits before the try block, so a host of another type throws out of onClick
        // instead of being logged.
        TKsManagerPurchaseAndHistory tKsManagerPurchaseAndHistory = (TKsManagerPurchaseAndHistory) licenseListAdapter.host;
        Measurement measurement = this.item;
        try {
            if (measurement != null) {
                // The current state is read from the adapter's item at the stored position, not
                // from the captured item; a null adapter item counts as disabled, so the click
                // turns the flag on.
                if (licenseListAdapter.getItem(position) != null && ((Measurement) licenseListAdapter.getItem(position)).enabled) {
                    this.holder.checkBox.setChecked(false);
                    measurement.enabled = false;
                } else {
                    this.holder.checkBox.setChecked(true);
                    measurement.enabled = true;
                }
            }
            // Runs even when the captured item is null, so every click refreshes the total.
            tKsManagerPurchaseAndHistory.updateTotal();
        } catch (Exception exc) {
            tKsManagerPurchaseAndHistory.settings.log(Level.WARNING,
                    tKsManagerPurchaseAndHistory.getResources().getString(R.string.error_item_check_prefix) + exc.getMessage());
        }
    }
}
