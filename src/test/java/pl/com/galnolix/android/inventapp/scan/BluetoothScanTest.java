/*
 * Drives a line barcode reader on a Bluetooth serial port through Robolectric's Bluetooth shadows.
 * The first test turns the adapter on and sets the reader preferences with the camera reader off.
 * It then opens the editor, reaches the serial port inside the composite reader, waits for its
 * socket to connect and feeds a code into the shadow socket's input stream. The second test swaps
 * in a socket shadow whose connect always fails and records each socket in a static list. It waits
 * for three attempts and checks that the sockets of the earlier two were closed.
 */
package pl.com.galnolix.android.inventapp.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import unnamed.BarcodeReader;
import unnamed.BluetoothSerialPort;
import unnamed.CompositeBarcodeReader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A line barcode reader paired over Bluetooth (serial port profile), its address set as
 * "Bluetooth:aa;bb;..." in the barcode settings: the app connects the RFCOMM socket, and the code the
 * scanner sends over it, ended with a carriage return, reaches the editor with the focus.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScanTest {

    @Test
    public void codeReadOverBluetoothFindsItsProductInTheEditor() throws Exception {
        // The shadow adapter is switched on before any preferences are written or the editor is
        // opened.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The port address lists its bytes separated by semicolons. The assertion below expects
        // the socket's device as "00:11:22:33:AA:BB", the same bytes joined by colons.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BarcodeReader/DeviceType", "Standard").putString("BarcodeReader/Port", "Bluetooth:00;11;22;33;AA;BB")
                .putBoolean("CameraBarcodeReader/Enabled", false).commit();
        DocumentEditActivity editor = ScanEditor.open("universal", DocumentEditActivity.class);
        // Both casts and the indexing expect the camera reader to be off, leaving the line reader
        // at readers[0] and the Bluetooth link in its first config; any other type throws
        // ClassCastException.
        CompositeBarcodeReader reader = (CompositeBarcodeReader) ((TAppInvent) editor.getApplication()).barcodeReader;
        BluetoothSerialPort port = (BluetoothSerialPort) ((BarcodeReader) reader.readers[0]).configs[0].link;
        // Waits up to 10000 ms for a connected socket and a set commRunnable, so a read loop
        // exists before any bytes are fed.
        assertTrue("the scanner's socket is connected",
                FreshInstall.runUntil(() -> port.socket != null && port.socket.isConnected() && port.commRunnable != null, 10000));
        assertTrue("00:11:22:33:AA:BB".equals(port.socket.getRemoteDevice().getAddress()));
        // The editor gets the focus before the bytes arrive, since the code goes to the editor
        // with the focus.
        editor.onWindowFocusChanged(true);
        // US-ASCII gives one byte per character, and the trailing carriage return is what ends the
        // code.
        shadowOf(port.socket).getInputStreamFeeder().write((ScanEditor.CODE + "\r").getBytes(StandardCharsets.US_ASCII));
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }

    /** The paired scanner is off or out of range: each connect fails. Keeps the sockets the app tried, in order. */
    @Implements(BluetoothSocket.class)
    public static class ScannerOff extends ShadowBluetoothSocket {
        /**
         * A thread-safe list, because the app's connect attempts add to it while the test thread
         * polls its size.
         */
        static final List<ScannerOff> tried = new CopyOnWriteArrayList<>();
        /**
         * Volatile, so the test thread sees a close made on the app's thread.
         */
        volatile boolean closed;

        @Implementation
        @Override
        protected void connect() throws IOException {
            // Recorded before the throw, so every attempt is counted even though each one fails.
            tried.add(this);
            throw new IOException("read failed, socket might closed or timeout");
        }

        @Implementation
        @Override
        protected void close() throws IOException {
            // The flag is set before super.close() runs, so it holds even if that call throws.
            closed = true;
            super.close();
        }
    }

    @Test
    @Config(shadows = ScannerOff.class)
    public void eachFailedConnectToTheScannerClosesItsSocket() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TAppInvent app = (TAppInvent) FreshInstall.launched("BarcodeReader/DeviceType", "Standard",
                "BarcodeReader/Port", "Bluetooth:00;11;22;33;AA;BB").getApplication();
        // Three attempts mean the first two have ended; the third may still be in progress, so
        // only the first two are checked.
        assertTrue("the app tries again", FreshInstall.runUntil(() -> ScannerOff.tried.size() >= 3, 10000));
        // Read before the reader is closed, so any close done by the shutdown below does not count
        // as the failed attempts' own close.
        boolean closed = ScannerOff.tried.get(0).closed && ScannerOff.tried.get(1).closed;
        // Shut down before the assertion, so the reader stops whether the assertion passes or
        // fails.
        app.closeBarcodeReader();
        assertTrue("the failed attempts' sockets are closed", closed);
    }
}
