package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;

import pl.com.galnolix.android.commonui.SerialPortPreferenceCompat;

/**
 * Port search of SerialPortPreferenceCompat: while the dialog is open, lists the ports again about
 * every 2 seconds (Bluetooth discovery adds devices meanwhile) in the order the dialog uses, and
 * when the list differs from the shown one hands it to the dialog on the UI thread (TaskRunnable
 * kind 19).
 */
public final class SearchForDevicesRunnable extends PeriodicTask {
    public final SerialPortPreferenceCompat preference;
    public final Activity activity;

    public SearchForDevicesRunnable(SerialPortPreferenceCompat preference, Activity activity) {
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public final void onTick() {
        Context context = this.activity;
        if (context == null) {
            return;
        }
        ArrayList ports = new ArrayList();
        if (InventApp.app.getLicenseInfo().isAldelinDevice()) {
            ports.addAll(SerialPortList.getPorts());
            ports.addAll(BluetoothSerialPort.getDevices(context));
            UsbManager usbManager = (UsbManager) context.getSystemService("usb");
            if (usbManager != null) {
                for (UsbDevice device : usbManager.getDeviceList().values()) {
                    if (UsbPrinterHandler.isSupported(device))
                        ports.add(new PortDeviceEntry(2, device));
                }
            }
        } else {
            ports.addAll(BluetoothSerialPort.getDevices(context));
            ports.addAll(SerialPortList.getPorts());
        }
        DeviceListAdapter adapter = this.preference.listAdapter;
        if (adapter == null) {
            return;
        }
        // The shown list already holds the same ports in the same order.
        if (adapter.items.size() == ports.size()) {
            boolean same = true;
            for (int i = 0; i < ports.size(); i++) {
                if (!adapter.items.get(i).getId().equalsIgnoreCase(((PrinterInfo) ports.get(i)).getId())) {
                    same = false;
                    break;
                }
            }
            if (same) {
                return;
            }
        }
        this.activity.runOnUiThread(new TaskRunnable(19, ports, this));
    }
}
