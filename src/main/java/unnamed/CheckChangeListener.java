package unnamed;

import android.widget.CompoundButton;

import pl.com.galnolix.android.ksmanager.TKsManagerPurchaseAndHistory;

/**
 * Ticking a row of the KsManager licence list selects that licence and updates the total.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final LicenseListAdapter adapter;
    public final int position;

    public CheckChangeListener(LicenseListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        Measurement measurement = (Measurement) adapter.getItem(position);
        if (measurement != null) {
            measurement.enabled = checked;
        }
        ((TKsManagerPurchaseAndHistory) adapter.host).updateTotal();
    }
}
