/*
 * Drives a BLE printer link through its setup steps and then handles its replies. A connect event
 * waits and starts service discovery. Discovery picks write and notify characteristics from the
 * services listed in connection.serviceUuids and passes them to BleConnection.setupCharacteristic.
 * A descriptor write may request an MTU, and the MTU result marks the link connected and may send
 * a handshake. All state lives in the shared BleConnection, and a disconnect closes and clears its
 * GATT handle.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ConnectionGattCallback extends BluetoothGattCallback {
    public final BleConnection connection;

    public ConnectionGattCallback(final BleConnection connection) {
        super();
        this.connection = connection;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Any state but connected and disconnected is ignored.
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED: {
                try {
                    // Blocks the callback thread for two seconds before discovery; an interrupt
                    // only shortens the wait, and discovery still starts.
                    Thread.sleep(2000);
                } catch (final InterruptedException ignored) {
                }
                // Uses the handle stored in the connection, not the gatt argument; the result
                // arrives in onServicesDiscovered.
                this.connection.gatt.discoverServices();
                return;
            }
            case BluetoothProfile.STATE_DISCONNECTED: {
                // close() must run before gatt is set to null, because it needs the handle;
                // notifyCharacteristic is left as it was.
                this.connection.gatt.close();
                this.connection.connected = false;
                this.connection.gatt = null;
                this.connection.writeCharacteristic = null;
            }
        }
    }

    @Override
    public final void onPhyUpdate(
        final BluetoothGatt gatt,
        final int txPhy,
        final int rxPhy,
        final int status
    ) {
        int sdkInt = Build.VERSION.SDK_INT;

        // The base onPhyUpdate exists only from API 26, so older devices skip the super call.
        if (sdkInt >= Build.VERSION_CODES.O) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }
    }

    @Override
    public final void onDescriptorWrite(
        final BluetoothGatt gatt,
        final BluetoothGattDescriptor descriptor,
        final int status
    ) {
        super.onDescriptorWrite(gatt, descriptor, status);

        // Only a chunk size of exactly 512 triggers an MTU request, and the request asks for that
        // same value.
        if (PrinterTransport.chunkSize == 512) {
            int mtu = PrinterTransport.chunkSize;
            this.connection.gatt.requestMtu(mtu);
        }
    }

    @Override
    public final void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        super.onMtuChanged(gatt, mtu, status);

        BleConnection conn = this.connection;
        // Set on every MTU result, even a failed or smaller one.
        conn.connected = true;

        int chunkSize = PrinterTransport.chunkSize;
        // The handshake command is sent only if the request succeeded and the granted MTU equals
        // chunkSize exactly.
        if (status == BluetoothGatt.GATT_SUCCESS && chunkSize == mtu) {
            String localMsg = "~S,BUFUSAGEWARNING\r\n";
            byte[] payload = localMsg.getBytes();

            // For example, chunkSize 512 with a granted mtu of 512 sends the 20 command bytes,
            // encoded in the default charset, while a granted 247 sends nothing.
            this.connection.writeChunked(100, payload);

            Log.d("[BLE SDK Handshake]", "Send: ~S,BUFUSAGEWARNING");
        }
    }

    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);

        byte[] resp = characteristic.getValue();

        // Decodes the bytes as text with the default charset; despite the name, the value is not
        // hex.
        String hexString = new String(resp, 0, resp.length);
        Log.d("[BLE SDK Handshake]", "Received String: " + hexString);

        // "Data buffer is full" is not a substring of "Data buffer isn't full", so each status
        // reaches only its own branch.
        if (hexString.contains("Data buffer is full")) {
            this.connection.writeReady = false;
        } else if (hexString.contains("Data buffer isn't full")) {
            this.connection.writeReady = true;
        } else {
            // Other replies are queued whole while the pendingWrites lock is held.
            synchronized (this.connection.pendingWrites) {
                BleConnection target = this.connection;
                target.pendingWrites.add(resp);
            }
        }

        Log.d("[BLE SDK Handshake]", "bufferAvailable: " + this.connection.writeReady);
    }

    @Override
    public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        super.onServicesDiscovered(gatt, status);

        String gattService = "gatt Services:";
        int size = gatt.getServices().size();
        Log.d("[BLE SDK Connect]", gattService + size);

        // On any other status no characteristic is set up.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            final Iterator serviceIterator = gatt.getServices().iterator();
            BluetoothGattService service;

            while (serviceIterator.hasNext()) {
                service = (BluetoothGattService) serviceIterator.next();
                List serviceUuids = Arrays.asList(this.connection.serviceUuids);
                Iterator uuidIterator = serviceUuids.iterator();

                while (uuidIterator.hasNext()) {
                    final String srv = (String) uuidIterator.next();

                    String rawUuid = service.getUuid().toString();
                    // Service UUIDs are uppercased before the comparison, so serviceUuids entries
                    // match only if they are written in uppercase.
                    String uuid = rawUuid.toUpperCase();

                    if (uuid.equals(srv)) {
                        List characteristics = service.getCharacteristics();
                        Iterator characteristicIterator = characteristics.iterator();

                        while (characteristicIterator.hasNext()) {
                            BluetoothGattCharacteristic charc = (BluetoothGattCharacteristic) characteristicIterator.next();

                            // In this service, the write property selects the write characteristic
                            // and the indicate property selects the notify one. With no break, the last
                            // match wins.
                            if (srv.equals("0000A002-0000-1000-8000-00805F9B34FB")) {
                                if ((charc.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                                    this.connection.writeCharacteristic = charc;
                                }

                                if ((charc.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                                    this.connection.notifyCharacteristic = charc;
                                }
                            } else if ((charc.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (charc.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                                this.connection.writeCharacteristic = charc;
                                // break leaves only the characteristic loop, so a later matching
                                // service can still replace the write characteristic.
                                break;
                            }
                        }
                    }
                }
            }

            BleConnection conn = this.connection;
            BluetoothGattCharacteristic target = conn.writeCharacteristic;

            BleConnection.setupCharacteristic(conn, target);

            target = this.connection.notifyCharacteristic;

            if (target != null) {
                BleConnection.setupCharacteristic(this.connection, target);
            }

        }
    }
}
