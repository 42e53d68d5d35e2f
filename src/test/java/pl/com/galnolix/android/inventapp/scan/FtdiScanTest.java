package pl.com.galnolix.android.inventapp.scan;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

import static org.junit.Assert.assertTrue;

/**
 * A line barcode reader behind an FTDI USB serial converter (port class FTDIHost): the app opens the
 * chip through its FTDI host driver, and the chip's bulk IN packets, each led by its two modem status
 * bytes, carry the code ended with a carriage return to the editor with the focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbDeviceStandIn.Connection.class, UsbDeviceStandIn.Request.class})
public class FtdiScanTest {

    @Test
    public void codeReadThroughFtdiConverterFindsItsProductInTheEditor() throws Exception {
        UsbDeviceStandIn.attach("/dev/bus/usb/001/006", 0x0403, 0x6001, 255); // FT232R, vendor interface
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BarcodeReader/DeviceType", "Standard").putString("BarcodeReader/Port", "FTDIHost:/dev/bus/usb/001/006")
                .putBoolean("CameraBarcodeReader/Enabled", false).commit();
        DocumentEditActivity editor = ScanEditor.open("universal", DocumentEditActivity.class);
        editor.onWindowFocusChanged(true);
        byte[] line = (ScanEditor.CODE + "\r").getBytes(StandardCharsets.US_ASCII);
        for (int at = 0; at < line.length; at += 8) { // the chip's packets: modem status, line status, data
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(0x01);
            packet.write(0x60);
            packet.write(line, at, Math.min(8, line.length - at));
            UsbDeviceStandIn.send(packet.toByteArray());
        }
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }
}
