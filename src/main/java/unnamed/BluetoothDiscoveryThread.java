/*
 * Runs a one-shot Bluetooth scan on its own thread. run adds the bonded devices, registers the
 * receiver and starts discovery. The receiver then adds each found device until the
 * discovery-finished broadcast calls cancelDiscovery. addDevice locks the shared
 * BluetoothSerialPort.devices list and skips an address that is already listed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Fills BluetoothSerialPort.devices: first the paired devices, then the devices the discovery
 * finds. Each device is listed once, as a PrinterInfo of device class 6 (Bluetooth). discovering
 * is set while the discovery receiver is registered.
 */
public final class BluetoothDiscoveryThread extends Thread {
    public static final int DEVICE_CLASS_BLUETOOTH = 6;

    public final Context context;
    public BluetoothAdapter adapter;
    public volatile boolean discovering;
    /**
     * A receiver registered without a handler gets onReceive on the main thread, so addDevice and
     * cancelDiscovery may run there while run is still running on this thread.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                cancelDiscovery();
            }
        }
    };

    public BluetoothDiscoveryThread(Context context) {
        super("BluetoothDiscoveryThread");
        this.context = context.getApplicationContext();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or a disabled one, the thread ends without registering anything;
        // discovering stays false, and cancelDiscovery then does nothing.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                addDevice(device);
            }
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // The receiver is registered before startDiscovery, so it receives the found
            // broadcasts from the very start of discovery.
            context.registerReceiver(receiver, filter);
            discovering = true;
            adapter.startDiscovery();
        } catch (SecurityException e) {
            InventApp.logger.logMessage(java.util.logging.Level.WARNING, "Bluetooth discovery: " + e.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    public synchronized void cancelDiscovery() {
        // The flag makes any later call return at once, so the finished broadcast and an outside
        // cancel never unregister the receiver twice.
        if (!discovering) {
            return;
        }
        discovering = false;
        try {
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            context.unregisterReceiver(receiver);
        } catch (RuntimeException e) {
            // already unregistered or no permission: nothing left to stop
        }
    }

    @SuppressLint("MissingPermission")
    private void addDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        ArrayList devices = BluetoothSerialPort.devices;
        synchronized (devices) {
            for (Object known : devices) {
                // Addresses are compared without regard to case, so a bonded device that discovery
                // reports again is not listed twice.
                if (((PrinterInfo) known).getId().equalsIgnoreCase(device.getAddress())) {
                    return;
                }
            }
            devices.add(new PrinterInfo(DEVICE_CLASS_BLUETOOTH, device.getAddress(), device.getName()));
        }
    }
}
