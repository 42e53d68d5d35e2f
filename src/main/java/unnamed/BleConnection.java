/*
 * Opens a GATT link to a BLE device by address and sends byte payloads to a write characteristic.
 * connect starts the link with the shared callback, which was built with a reference to this
 * instance, then polls the volatile connected flag that setupCharacteristic sets in its notify
 * branch. setupCharacteristic also sets the static PrinterTransport sizes that writeChunked uses
 * to cut data into pieces. writeData then sends each piece, paced in one of three ways by param.
 * setupCharacteristic reads the adapter stored by connect, so connect has to run first.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UUID;

public final class BleConnection {
    /**
     * Polled every 200 ms by connect and set true only in setupCharacteristic's notify branch.
     * Nothing in this class clears it, so if it is still true from an earlier link, connect
     * returns at once.
     */
    public volatile boolean connected = false;
    public final Context context;
    public BluetoothAdapter adapter;
    public BluetoothGatt gatt = null;
    public BluetoothGattCharacteristic writeCharacteristic = null;
    public BluetoothGattCharacteristic notifyCharacteristic = null;
    public final String[] serviceUuids = {
        "0000FFF0-0000-1000-8000-00805F9B34FB",
        "3A1BC6E0-FB06-11E1-B9C2-0002A5D5C51B",
        "0000A002-0000-1000-8000-00805F9B34FB"
    };
    /**
     * Standard client characteristic configuration descriptor. The notify branch looks it up by
     * this UUID; the indicate branch takes the first descriptor instead.
     */
    public final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * With param 0, writeData sleeps in 100 ms steps until this is true, and only then checks the
     * stack's busy flag.
     */
    public volatile boolean writeReady = true;
    public final ConnectionGattCallback callback = new ConnectionGattCallback(this);
    public final ArrayList<byte[]> pendingWrites = new ArrayList<>();

    public BleConnection(Context context) {
        this.context = context;
    }

    /**
     * Tests the properties in the order indicate, notify, write. The first bit that is set picks
     * the branch and the others are not tried, so a characteristic with both notify and write is
     * handled only as notify.
     */
    public static void setupCharacteristic(BleConnection bleConnection, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        if (bleConnection.gatt == null || bluetoothGattCharacteristic == null) {
            Log.d("[BLE SDK Connect]", "No matching char");
            return;
        }
        // Indicate branch: it leaves connected and the PrinterTransport sizes unchanged.
        if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            bleConnection.gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
            BluetoothGattDescriptor bluetoothGattDescriptor = bluetoothGattCharacteristic.getDescriptors().get(0);
            if (bluetoothGattDescriptor != null) {
                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                bleConnection.gatt.writeDescriptor(bluetoothGattDescriptor);
                return;
            }
            return;
        }
        if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            // Notify branch: from here on, writeChunked cuts data into 20-byte pieces, because it
            // splits by defaultMtu.
            PrinterTransport.chunkSize = 23;
            PrinterTransport.defaultMtu = 20;

			bleConnection.gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
            BluetoothGattDescriptor bluetoothGattDescriptor2 = bluetoothGattCharacteristic.getDescriptor(bleConnection.descriptorUuid);
			if (bluetoothGattDescriptor2 != null) {
               bluetoothGattDescriptor2.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
               // connected is set before the descriptor write is queued, so connect can return
               // while that write is still pending.
               bleConnection.connected = true;
				bleConnection.gatt.writeDescriptor(bluetoothGattDescriptor2);
				return;
			}
			return;
		}
        if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
            // The write branch acts only on the third serviceUuids entry. The comparison ignores
            // case because UUID.toString gives lower-case hex.
            if (!bluetoothGattCharacteristic.getService().getUuid().toString().equalsIgnoreCase("0000A002-0000-1000-8000-00805F9B34FB")) {
                return;
            }
            PrinterTransport.chunkSize = 512;
            PrinterTransport.defaultMtu = 500;
            // Each sleep blocks the calling thread for 100 ms. Any exception, including an
            // interrupt during a sleep or a null adapter before connect, ends setup silently.
            try {
                Log.d("[BLE SDK Connect]", "Set ESP32 Phy/Priority");
                Thread.sleep(100L);
                // The PHY request needs API 26 and adapter support; without them only the
                // connection priority is requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bleConnection.adapter.isLe2MPhySupported()) {
                    bleConnection.gatt.setPreferredPhy(2, 2, 0);
                    Thread.sleep(100L);
                }

				// high connection priority
                bleConnection.gatt.requestConnectionPriority(1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends data through writeData with the same param, in pieces of PrinterTransport.defaultMtu
     * bytes, and stops at the first failed piece; pieces already sent stay sent. Data no longer
     * than defaultMtu goes in one call. Example with defaultMtu 20 and 45 bytes: dataLength is 2,
     * giving bytes 0-19, 20-39 and the 5-byte remainder 40-44. With 40 bytes the remainder is 0,
     * so the last pass is skipped and two pieces are sent.
     */
    public final boolean writeChunked(int param, byte[] data) {
        byte[] mdata;
        if (data.length > PrinterTransport.defaultMtu) {
            int dataLength = data.length / PrinterTransport.defaultMtu;
            for (int i = 0; i <= dataLength; i++) {
                if (i != dataLength) {
                    mdata = new byte[PrinterTransport.defaultMtu];
                    for (int j = i * PrinterTransport.defaultMtu; j < (PrinterTransport.defaultMtu * i) + PrinterTransport.defaultMtu; j++) {
                        mdata[j - (i * PrinterTransport.defaultMtu)] = data[j];
                    }
                } else if (i == dataLength && (data.length % PrinterTransport.defaultMtu) != 0) {
                    mdata = new byte[data.length % PrinterTransport.defaultMtu];
                    for (int j2 = i * PrinterTransport.defaultMtu; j2 < (PrinterTransport.defaultMtu * i) + (data.length % PrinterTransport.defaultMtu); j2++) {
                        mdata[j2 - (i * PrinterTransport.defaultMtu)] = data[j2];
                    }
                } else {
                    continue;
                }
                if (!writeData(param, mdata)) {
                    return false;
                }
            }
            return true;
        }
        return writeData(param, data);
    }

    /**
     * param sets pacing. 0 waits for writeReady and the gatt busy flag; a negative value retries
     * every 1 ms; a positive value retries and sleeps param ms after each attempt. Each retry loop
     * ends on success, or with false on an exception or on a write refused once the link is down.
     */
    public final boolean writeData(int param, byte[] bArr) {
        try {
            // The value is set once, before any waiting, so every retry below sends the same
            // bytes.
            this.writeCharacteristic.setValue(bArr);
            if (param == 0) {
                boolean dDeviceBusy;
                int i = 0;
                while (true) {
                    if (!this.writeReady) {
                        Thread.sleep(100L);
                    } else {
                        try {
                            // Reads the hidden mDeviceBusy field of BluetoothGatt by reflection.
                            // If the field is missing or unreadable, the stack is treated as idle
                            // and the write goes ahead.
                            Field declaredField = this.gatt.getClass().getDeclaredField("mDeviceBusy");
                            declaredField.setAccessible(true);
                            dDeviceBusy = ((Boolean) declaredField.get(this.gatt)).booleanValue();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                            dDeviceBusy = false;
                        } catch (IllegalAccessException e2) {
                            e2.printStackTrace();
                            dDeviceBusy = false;
                        }
                        if (!dDeviceBusy) {
                            break;
                        } else if (i > 1000) {
                            Log.d("[BLE SDK Write]", "Write Delay [10000] " + i);
                            Thread.sleep(10000L);
                            i += 10000;
                        } else {
                            Thread.sleep(1L);
                            i++;
                        }
                    }
                }
                boolean writeCharacteristic = false;
                // Retries with no limit while the link stays up; the loop ends only on an accepted
                // write or when linkUp reports the link down.
                while (true) {
                    writeCharacteristic = this.gatt.writeCharacteristic(this.writeCharacteristic);
                    Thread.sleep(1L);
                    if (!writeCharacteristic) {
                        Log.d("[BLE SDK Write]", "Write " + String.valueOf(false) + ". Delay " + i);
                        if (!linkUp()) {
                            return false;
                        }
                    }
                    if (writeCharacteristic) {
                        Log.d("[BLE SDK Write]", "Write " + String.valueOf(true));
                        return true;
                    }
                }
            } else if (param < 0) {
                while (true) {
                    boolean writeCharacteristic2 = this.gatt.writeCharacteristic(this.writeCharacteristic);
                    Thread.sleep(1L);
                    if (!writeCharacteristic2) {
                        Log.d("BLE SDK Write TEST", "Write " + String.valueOf(writeCharacteristic2) + ". Delay " + param);
                        if (!linkUp()) {
                            return false;
                        }
                    }
                    if (writeCharacteristic2) {
                        Log.d("BLE SDK Write TEST", "Write " + String.valueOf(writeCharacteristic2) + ". Delay " + param);
                        break;
                    }
                }
            } else {
                // A positive param sleeps param ms after every attempt, the accepted one included,
                // so each piece costs at least param ms.
                while (true) {
                    boolean writeCharacteristic3 = this.gatt.writeCharacteristic(this.writeCharacteristic);
                    Log.d("BLE SDK Write TEST", "Write " + String.valueOf(writeCharacteristic3) + ". Delay " + param);
                    Thread.sleep(param);
                    if (!writeCharacteristic3) {
                        Log.d("BLE SDK Write TEST", "Write " + String.valueOf(writeCharacteristic3) + ". Delay " + param);
                        if (!linkUp()) {
                            return false;
                        }
                    }
                    if (writeCharacteristic3) {
                        break;
                    }
                }
            }
            return true;
        } catch (Exception e3) {
            Log.d("[BLE SDK Write]", "Write exception: " + e3.getMessage());
            return false;
        }
    }

    /**
     * Asks the system, not the GATT callback, whether the link to the printer is up: a write made on
     * the callback thread keeps the disconnect callback waiting behind it.
     */
    private boolean linkUp() {
        return ((BluetoothManager) this.context.getSystemService("bluetooth")).getConnectionState(this.gatt.getDevice(), BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * str is the device address given to getRemoteDevice. Blocks until connected turns true or
     * about 10 s pass. The check follows each 200 ms sleep, and the timeout fires on the 51st
     * sleep, when i is 50, so the log reports about 10.2 sec.
     */
    public final boolean connect(String str) {
        this.adapter = ((BluetoothManager) this.context.getSystemService("bluetooth")).getAdapter();
        BluetoothDevice remoteDevice = this.adapter.getRemoteDevice(str);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // TRANSPORT_LE forces an LE link on dual-mode devices. autoConnect is false.
            this.gatt = remoteDevice.connectGatt(this.context.getApplicationContext(), false, this.callback, BluetoothDevice.TRANSPORT_LE);
            Log.d("[BLE SDK Connect]", "Use new method for dual module");
        } else {
            // Below API 23 the four-argument connectGatt is called by reflection. If that lookup
            // or call fails in any way, the three-argument method, which takes no transport, is
            // used instead.
            try {
                this.gatt = (BluetoothGatt) remoteDevice.getClass().getMethod("connectGatt", Context.class, Boolean.TYPE, BluetoothGattCallback.class, Integer.TYPE).invoke(remoteDevice, this.context.getApplicationContext(), false, this.callback, 2);
            } catch (Exception e) {
                this.gatt = remoteDevice.connectGatt(this.context.getApplicationContext(), false, this.callback);
            }
        }
        int i = 0;
        try {
            while (!this.connected) {
                Thread.sleep(200L);
                int i2 = i + 1;
                if (i >= 50) {
                    Log.d("[BLE SDK Connect]", "Timeout " + (i2 * 0.2d) + " sec");
                    // On timeout the link is disconnected and closed, but gatt still refers to the
                    // closed object and connected stays false.
                    if (this.gatt != null) {
                        this.gatt.disconnect();
                        this.gatt.close();
                    }
                    return false;
                }
                i = i2;
            }
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
            // Restores the interrupt flag cleared by the catch so the caller can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }
}
