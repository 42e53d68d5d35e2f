package pl.com.galnolix.android.inventapp.scan;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

import static org.junit.Assert.assertTrue;

/**
 * A barcode reader speaking SSI (Simple Serial Interface) on a USB serial port: the app sets the
 * scanner's parameters, enables scanning while an editor has the focus, and takes the scanner's
 * DECODE_DATA packet apart; the code in it reaches the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbDeviceStandIn.Connection.class, UsbDeviceStandIn.Request.class})
public class SsiScanTest {
    // Opcode values the scripted scanner reacts to or sends.
    private static final int ACK = 0xD0, SCAN_ENABLE = 0xE9, SCAN_DISABLE = 0xEA, DECODE_DATA = 0xF3;

    /** The scanner: it acknowledges each host packet and follows the host's scan enable/disable. */
    private static final class Scanner extends Thread {
        /**
         * Written by the scanner thread and read by the test thread, so both fields are volatile.
         */
        volatile boolean enabled;
        /**
         * Counts disables, so the first wait can tell a disable that happened from the initial
         * false of enabled.
         */
        volatile int disables;

        Scanner() {
            // A daemon thread, so its endless read loop does not keep the JVM alive after the
            // test.
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // The length byte counts the length, opcode, source and status bytes plus the
                    // data, so it equals the number of bytes left after the opcode, checksum
                    // included.
                    int length = next();
                    int opcode = next();
                    // Skips the rest of the packet, so the next read starts at the next packet's
                    // length byte.
                    for (int i = 0; i < length; i++) next(); // source, status, parameters, checksum
                    // An ACK from the host is never answered, which keeps the two sides from
                    // acking each other forever.
                    if (opcode == ACK) continue;
                    if (opcode == SCAN_ENABLE) enabled = true;
                    if (opcode == SCAN_DISABLE) {
                        enabled = false;
                        disables++;
                    }
                    // Every other host packet, including parameter and enable/disable packets,
                    // gets an empty ACK.
                    UsbDeviceStandIn.send(packet(ACK, new byte[0]));
                }
            } catch (InterruptedException ignored) {
            }
        }

        private static int next() throws InterruptedException {
            // Blocks until the host writes a byte; the mask turns the signed byte into 0 to 255.
            return UsbDeviceStandIn.fromHost.poll(1, TimeUnit.DAYS) & 0xff;
        }

        /** length, opcode, source 0 (decoder), status 0, data, two-byte two's complement checksum. */
        static byte[] packet(int opcode, byte[] data) {
            // Six bytes of framing around the data: length, opcode, source, status and a two-byte
            // checksum.
            byte[] packet = new byte[data.length + 6];
            packet[0] = (byte) (data.length + 4);
            packet[1] = (byte) opcode;
            System.arraycopy(data, 0, packet, 4, data.length);
            int sum = 0;
            // For an empty ACK the sum is 4 + 0xD0 = 212.
            for (int i = 0; i < data.length + 4; i++) sum += packet[i] & 0xff;
            packet[data.length + 4] = (byte) (-sum >> 8);
            packet[data.length + 5] = (byte) -sum;
            return packet;
        }
    }

    @Test
    public void codeInDecodeDataPacketFindsItsProductInTheEditor() throws Exception {
        Scanner scanner = new Scanner();
        UsbDeviceStandIn.attach("/dev/bus/usb/001/005", 0x1234, 0x0002, 2, 10);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BarcodeReader/DeviceType", "SSI").putString("BarcodeReader/Port", "USBSerial:/dev/bus/usb/001/005")
                .putBoolean("CameraBarcodeReader/Enabled", false).commit();
        DocumentEditActivity editor = ScanEditor.open("universal", DocumentEditActivity.class);
        // With no focused editor the app turns scanning off, so at least one disable is expected
        // before the focus is given.
        assertTrue("no editor: scanning disabled", FreshInstall.runUntil(() -> scanner.disables > 0 && !scanner.enabled, 20000));
        editor.onWindowFocusChanged(true);
        // Gaining the focus is what turns scanning back on; the decode packet is sent only after
        // this, while the scanner is enabled.
        assertTrue("an editor: scanning enabled", FreshInstall.runUntil(() -> scanner.enabled, 20000));
        byte[] code = ScanEditor.CODE.getBytes(StandardCharsets.US_ASCII);
        // The data field is the symbology byte followed by the code's ASCII bytes.
        byte[] data = new byte[code.length + 1];
        data[0] = 0x0B; // the symbology: EAN-13
        System.arraycopy(code, 0, data, 1, code.length);
        UsbDeviceStandIn.send(Scanner.packet(DECODE_DATA, data));
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }
}
