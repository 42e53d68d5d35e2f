package pl.com.galnolix.android.inventapp.scan;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import unnamed.ReaderConfig;
import unnamed.UsbPrinterHandler;
import unnamed.UsbSerialPort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A line barcode reader on a USB serial (CDC ACM) port, set up in the barcode settings: the app opens
 * the device through its USB serial driver, and the code the scanner sends over its bulk IN endpoint,
 * ended with a carriage return, reaches the editor with the focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbDeviceStandIn.Connection.class, UsbDeviceStandIn.Request.class})
public class UsbSerialScanTest {

    @Test
    public void codeReadOnUsbSerialPortFindsItsProductInTheEditor() throws Exception {
        UsbDeviceStandIn.attach("/dev/bus/usb/001/004", 0x1234, 0x0001, 2, 10); // control + data interface
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BarcodeReader/DeviceType", "Standard").putString("BarcodeReader/Port", "USBSerial:/dev/bus/usb/001/004")
                .putBoolean("CameraBarcodeReader/Enabled", false).commit();
        DocumentEditActivity editor = ScanEditor.open("universal", DocumentEditActivity.class);
        // The editor takes reader codes only while it has the focus, so the focus comes before the
        // code is sent.
        editor.onWindowFocusChanged(true);
        // The bytes complete a queued IN request or a waiting bulk read; the trailing carriage
        // return ends the code.
        UsbDeviceStandIn.send((ScanEditor.CODE + "\r").getBytes(StandardCharsets.US_ASCII));
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }

    @Test
    public void openingThePortAgainClosesItsPreviousDriver() throws Exception {
        UsbDeviceStandIn.attach("/dev/bus/usb/001/004", 0x1234, 0x0001, 2, 10);
        TAppInvent app = (TAppInvent) FreshInstall.launched().getApplication();
        String spec = "USBSerial:/dev/bus/usb/001/004";
        // a port of its own: a reader thread of the app would close a port it finds shut mid-open
        UsbSerialPort port = (UsbSerialPort) ReaderConfig.createPort(spec, app);
        port.parseConfig(spec);
        // Kept so the second open can be checked against it.
        UsbPrinterHandler previous = port.port1;
        assertTrue("the port is open", previous != null && previous.running);
        port.parseConfig(spec);
        // A second parseConfig on the same spec must create a new handler rather than reuse the
        // running one.
        assertTrue("the port is open again", port.port1 != previous && port.port1.running);
        assertFalse("the previous driver is closed", previous.running);
        port.close();
    }

    @Test
    public void ch34xReaderPortIsSetToNoParity() throws Exception {
        // Class 255 is not 2, so this single interface gets the bulk endpoint pair.
        UsbDeviceStandIn.attach("/dev/bus/usb/001/005", 0x1A86, 0x7523, 255); // a CH34x adapter
        TAppInvent app = (TAppInvent) FreshInstall.launched("BarcodeReader/DeviceType", "Standard",
                "BarcodeReader/Port", "USBSerial:/dev/bus/usb/001/005").getApplication();
        // Stays -1 if no matching transfer was made, so the assertion fails with a visible value.
        int lineControl = -1;
        // The loop keeps the last matching transfer, so a later rewrite of the register wins.
        for (UsbDeviceStandIn.ControlTransfer transfer : UsbDeviceStandIn.controlTransfers) {
            if (transfer.request == 154 && transfer.value == 0x2518) lineControl = transfer.index; // the line control register
        }
        assertEquals("8 data bits, no parity, 1 stop bit", 0xC3, lineControl);
        // The app opened the reader at launch from these settings, so it is closed here.
        app.closeBarcodeReader();
    }

    @Test
    public void pl2303ReaderPortIsSetToNoParity() throws Exception {
        UsbDeviceStandIn.attach("/dev/bus/usb/001/006", 0x067B, 0x2303, 255); // a PL2303 adapter
        TAppInvent app = (TAppInvent) FreshInstall.launched("BarcodeReader/DeviceType", "Standard",
                "BarcodeReader/Port", "USBSerial:/dev/bus/usb/001/006").getApplication();
        // Stays null if no SET_LINE_CODING was sent, and the array assertion then fails.
        byte[] lineCoding = null;
        for (UsbDeviceStandIn.ControlTransfer transfer : UsbDeviceStandIn.controlTransfers) {
            // Request type 0x21 is a host-to-device class request to an interface.
            if (transfer.type == 0x21 && transfer.request == 0x20) lineCoding = transfer.data; // SET_LINE_CODING
        }
        // The baud rate is little-endian in the first four bytes, 0x80 + 0x25 × 256 = 9600. Then
        // come stop bits 0 (one), parity 0 (none) and 8 data bits.
        assertArrayEquals("9600 baud, 1 stop bit, no parity, 8 data bits", new byte[]{(byte) 0x80, 0x25, 0, 0, 0, 0, 8},
                lineCoding);
        app.closeBarcodeReader();
    }
}
