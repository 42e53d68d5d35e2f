package unnamed;

import android.bluetooth.BluetoothDevice;

/** Told of each Bluetooth device that discovery finds (ScanBroadcastReceiver kind 8). */
public interface BluetoothDeviceListener {
    void onDeviceFound(BluetoothDevice device);
}
