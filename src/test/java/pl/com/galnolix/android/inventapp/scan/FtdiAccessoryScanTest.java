/*
 * Drives a line reader behind a USB accessory through Robolectric's UsbManager shadow. The first
 * test attaches an accessory built from the port class's first listed manufacturer and model and
 * grants permission for it. It sets the reader preferences and opens the editor. It then reads the
 * app's configuration bytes from Robolectric's accessory file and appends the code to that file.
 * The second test launches with no accessory attached and checks that no reader started and no
 * receiver for the USB permission action remains registered.
 */
package pl.com.galnolix.android.inventapp.scan;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import unnamed.FtdiSerialPort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A line barcode reader behind an FTDI USB accessory (port class FTDIAccessory): the app opens the
 * accessory the port looks for, sends it the line configuration (9600 baud as three bytes, 8 data bits,
 * 1 stop bit, no parity) and reads the code, ended with a carriage return, from it. The accessory's
 * channel is Robolectric's accessory file.
 */
@RunWith(RobolectricTestRunner.class)
public class FtdiAccessoryScanTest {

    @Test
    public void codeReadThroughFtdiAccessoryFindsItsProductInTheEditor() throws Exception {
        // The first listed manufacturer and model are used, and the description "UART" is the same
        // text that follows the colon in the port setting below.
        UsbAccessory accessory = new UsbAccessory(FtdiSerialPort.MANUFACTURERS[0], FtdiSerialPort.MODELS[0],
                "UART", "1.0", null, "0001");
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        // Permission is granted in advance, so the app can open the accessory without waiting for
        // a permission answer.
        shadowOf(usb).grantPermission(accessory);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BarcodeReader/DeviceType", "Standard").putString("BarcodeReader/Port", "FTDIAccessory:UART")
                .putBoolean("CameraBarcodeReader/Enabled", false).commit();
        DocumentEditActivity editor = ScanEditor.open("universal", DocumentEditActivity.class);
        // createIfNotExists makes sure the directory exists before the file inside it is read.
        File channel = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").toFile(),
                "usb-accessory-file");
        // Only the first eight bytes are compared, and they are read before the test writes
        // anything, so they are the configuration the app sent when it opened the accessory.
        assertArrayEquals(new byte[]{(byte) 0x80, 0x25, 0, 0, 8, 1, 0, 0},
                Arrays.copyOf(Files.readAllBytes(channel.toPath()), 8));
        editor.onWindowFocusChanged(true);
        // Opened with append set to true, so the configuration bytes stay in place and the code
        // follows them instead of replacing them.
        try (FileOutputStream line = new FileOutputStream(channel, true)) {
            line.write((ScanEditor.CODE + "\r").getBytes(StandardCharsets.US_ASCII));
        }
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }

    @Test
    public void noAccessoryAttachedLeavesNoReaderRunningNorItsReceiverRegistered() throws Exception {
        // No accessory is attached and no permission is granted, so the configured port has
        // nothing to open.
        TAppInvent app = (TAppInvent) FreshInstall.launched("BarcodeReader/DeviceType", "Standard",
                "BarcodeReader/Port", "FTDIAccessory:UART").getApplication();
        assertNull("the reader fails to start", app.barcodeReader);
        // Searches all receivers still registered on the application for the permission action;
        // even one match fails the test.
        assertTrue("no USB permission receiver is left", shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.intentFilter.hasAction("pl.com.galnolix.android.serialport.USB_PERMISSION")));
    }
}
