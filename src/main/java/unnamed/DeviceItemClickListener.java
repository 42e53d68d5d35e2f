package unnamed;

import android.view.View;
import android.widget.AdapterView;

import pl.com.galnolix.android.inventapp.settings.preference.InventSerialPortPreferenceCompat;

/**
 * A picked device of the printer search dialog: its address goes to the parent fragment as an
 * "InventSerialPortPreferenceCompat" event, and the dialog closes.
 */
public final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    public final InventSerialPortPreferenceCompat dialog;

    public DeviceItemClickListener(InventSerialPortPreferenceCompat dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrinterInfo device = dialog.adapter.getItem(position);
        if (device instanceof PrinterListHeader) {
            return;
        }
        if (dialog.listener != null) {
            dialog.listener.onItemEvent(view, position, device.getAddress(), "InventSerialPortPreferenceCompat");
        }
        dialog.dismiss();
    }
}
