/*
 * One broadcast receiver class serving several owners, where the type given at construction
 * selects the branch and the class the delegate is cast to. Scan branches pull the barcode text
 * from intent extras and pass it either to the owner's postUiMessage or to a MessageSink held by
 * the owner. The other branches track USB device and accessory events and Bluetooth discovery. A
 * type that does not match its delegate's class fails with a ClassCastException when the first
 * broadcast arrives.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.Toast;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_HammerBS21;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_Newland_NFT10;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_SunmiL2;
import pl.com.galnolix.android.inventapp.R;

public final class ScanBroadcastReceiver extends BroadcastReceiver {
    public final int type;
    /**
     * Owner object, cast in each branch to the class that branch expects.
     */
    public final Object delegate;

    public ScanBroadcastReceiver(int type, Object delegate) {
        super();
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0: { // BroadcastMenuHelper (registered by BroadcastMenuHelper.registerReceiver)
                BroadcastMenuHelper owner = (BroadcastMenuHelper) delegate;
                owner.onReceive();
                return;
            }
            case 1: {
                handleUsbIntent(context, intent);
                return;
            }
            case 2: { // DocumentEditActivity_HammerBS21
                if ("com.scan.service".equals(intent.getAction())) {
                    String sdbar = intent.getStringExtra("inputstring");
                    // Null or empty scan strings are dropped rather than posted.
                    if (sdbar != null && !sdbar.isEmpty()) {
                        ((DocumentEditActivity_HammerBS21) delegate).postUiMessage(sdbar);
                    }
                }
                return;
            }
            case 3: { // DocumentEditActivity_Newland_NFT10
                DocumentEditActivity_Newland_NFT10 owner = (DocumentEditActivity_Newland_NFT10) delegate;
                String sdbar = intent.getStringExtra("SCAN_BARCODE1");
                byte[] barocode = intent.getByteArrayExtra("scan_result_one_bytes");
                try {
                    // The string extra takes priority, and the byte array is decoded as GBK only
                    // when the string is missing. If both are absent, an empty string is still
                    // posted.
                    if (sdbar == null && barocode != null) sdbar = new String(barocode, "GBK");
                    if (sdbar == null) sdbar = "";
                    owner.postUiMessage(sdbar);
                } catch (Exception ex) {
                    InventApp.logger.logException(Level.WARNING, "[DocumentEditActivity_Newland] resultReceiver: ", ex);
                }
                return;
            }
            case 4: { // DocumentEditActivity_SunmiL2
                DocumentEditActivity_SunmiL2 owner = (DocumentEditActivity_SunmiL2) delegate;
                if ("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED".equals(intent.getAction())) {
                    String retrieveData = intent.getStringExtra("data");
                    if (retrieveData != null && !retrieveData.isEmpty())
                        owner.postUiMessage(retrieveData);
                }
                return;
            }
            case 5: { // CacheManager
                // Unlike type 2, this branch also returns early on a null intent.
                if (intent == null || !"com.scan.service".equals(intent.getAction())) return;
                String sdbar = intent.getStringExtra("inputstring");
                if (sdbar != null && !sdbar.isEmpty()) {
                    // The sink is read from the owner's second field when the scan arrives, and a
                    // null sink drops the scan.
                    final MessageSink messageSink = (MessageSink) ((CacheManager) delegate).second;
                    if (messageSink != null)
                        messageSink.write(sdbar);
                }
                return;
            }
            case 6: { // CacheManager
                CacheManager owner = (CacheManager) delegate;
                String sdbar = intent.getStringExtra("SCAN_BARCODE1");
                byte[] barcode = intent.getByteArrayExtra("scan_result_one_bytes");
                try {
                    // Same fallback as type 3: the string extra first, then GBK bytes, then an
                    // empty string, which is written to the sink as well.
                    if (sdbar == null && barcode != null) sdbar = new String(barcode, "GBK");
                    if (sdbar == null) sdbar = "";

                    final MessageSink messageSink = (MessageSink) owner.second;
                    if (messageSink != null)
                        messageSink.write(sdbar);
                } catch (Exception ex) {
                    InventApp.logger.logException(Level.WARNING, "DocumentEditActivity_Newland: " + ex.getMessage(), ex);
                }
                return;
            }
            case 7: { // UdrPacketHandler
                if (intent != null) {
                    String sdbar = intent.getStringExtra("data");
                    // Only null is filtered here, so an empty data string is still written to the
                    // sink.
                    if (sdbar != null) {
                        final MessageSink messageSink = (MessageSink) ((UdrPacketHandler) delegate).extra;
                        if (messageSink != null) messageSink.write(sdbar);
                    }
                }
                return;
            }
            case 8: { // BluetoothDeviceListener
                String action = intent.getAction();
                // Every found device is passed to the listener, and other Bluetooth actions are
                // ignored.
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    ((BluetoothDeviceListener) delegate).onDeviceFound(device);
                }
                return;
            }
            default: {  //  USB Broadcast Receiver
                String action = intent.getAction();
                FtdiSerialPort owner = (FtdiSerialPort) delegate;
                if ("pl.com.galnolix.android.serialport.USB_PERMISSION".equals(action)) {
                    // Handles the USB permission result one broadcast at a time on this receiver.
                    synchronized (this) {
                        UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);

                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            InventApp.logger.log(Level.INFO, "USB permission allowed");
                            try {
                                // The accessory is opened before configure runs with the baud rate
                                // index, data bits, stop bits and parity stored on the port.
                                owner.openAccessory(accessory);
                                owner.configure(owner.baudRateIndex, owner.dataBits, owner.stopBits, owner.parity);
                            } catch (InternalException e) {
                                // On failure the stack trace is printed and the method goes on to
                                // clear the request flag.
                                e.printStackTrace();
                            }
                        } else {
                            InventApp.logger.log(Level.INFO, "USB permission denied");
                        }
                        // Cleared whether permission was granted, denied or opening failed.
                        owner.permissionRequested = false;
                    }
                } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
                    Toast.makeText(context, R.string.toast_usb_accessory_detached, Toast.LENGTH_SHORT).show();
                    Log.i("TOAST", context.getString(R.string.toast_usb_accessory_detached));
                    // A detached accessory shows a toast, logs the same text and closes the port.
                    owner.close();
                }
                return;
            }
        }
    }

    /**
     * Keeps the manager's device list in step with USB attach and detach broadcasts, and ignores
     * any other action.
     */
    private final void handleUsbIntent(Context context, Intent intent) {
        String action = intent.getAction();
        FtdiDeviceManager manager = (FtdiDeviceManager) delegate;

        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            FtdiDevice ftdiDevice = manager.findDevice(device);

            // findDevice runs again after each removal, so every list entry for the detached
            // device is closed and removed, not just the first one.
            while (ftdiDevice != null) {
                ftdiDevice.close();
                // Removal holds the device list's lock, so the change does not overlap other
                // threads that synchronize on that same list.
                synchronized (manager.devices) {
                    manager.devices.remove(ftdiDevice);
                }

                ftdiDevice = manager.findDevice(device);
            }

        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            manager.addDevice(device);
        }
    }
}
