package pl.com.galnolix.android.inventapp.scan;

import androidx.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

import static org.junit.Assert.assertTrue;

/**
 * A line ("Standard") barcode reader on a native serial port, set up in the barcode settings: the app starts the
 * reader, the editor with the focus gets each code the reader ends with a carriage return.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void codeReadOnSerialPortFindsItsProductInTheEditor() throws Exception {
        File port = folder.newFile("ttyS1"); // the port's device file, opened by the serial library's stand-in
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BarcodeReader/DeviceType", "Standard").putString("BarcodeReader/Port", "Native:" + port.getPath())
                .putBoolean("CameraBarcodeReader/Enabled", false).commit();
        DocumentEditActivity editor = ScanEditor.open("universal", DocumentEditActivity.class);
        editor.onWindowFocusChanged(true);
        try (FileOutputStream line = new FileOutputStream(port, true)) {
            line.write((ScanEditor.CODE + "\r").getBytes(StandardCharsets.US_ASCII));
        }
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }
}
