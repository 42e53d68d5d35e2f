/*
 * Runs the app end to end under Robolectric with native graphics to check that host 1, set up as a
 * mobile label printer, prints its buffer through the printer's own output path. printBufferOn
 * does the shared setup for every test: it writes a label template, commits the host settings,
 * puts one label into the buffer and clicks print in the label buffer dialog. The CPCL test reads
 * the raster back from the bytes a local TCP printer received, and the two bound-service tests
 * read the bitmap or base64 PNG their service was given. In each of those three tests the label's
 * QR code has to decode to the product name, and the buffer has to empty. The unreachable test
 * instead expects the connection error dialog and an unchanged buffer.
 */
package pl.com.galnolix.android.inventapp.labels;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import devices.PaxPrinterService;
import devices.SunmiPrinterService;
import devices.TcpPrinter;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.PrintFixtures;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A mobile printer host prints its buffer with its label template through its vendor's driver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileLabelPrinterTest {

    @Test
    public void bufferedLabelIsRenderedFromItsTemplateAndSentAsCpclRaster() throws Exception {
        // Try-with-resources closes the fake printer even when an assertion fails, so its socket
        // is released before the next test.
        try (TcpPrinter printer = new TcpPrinter()) {
            // These variables are set on the fake printer before the app connects, so they are
            // already in place for whatever the app asks of the printer.
            printer.variables.put("device.languages", "cpcl");
            printer.variables.put("media.type", "label");
            // Type 3 is the code the helper's comment gives for this printer kind, and the address
            // is the host:port the fake listens on.
            TAppInvent invent = printBufferOn(3, printer.address());

            // Decoding as ISO-8859-1 maps each byte to exactly one char, so the CPCL page's PRINT
            // line can be searched for in raw binary data; once it has arrived, the raster before
            // it is complete enough to decode.
            assertTrue("the label is printed", FreshInstall.runUntil(
                    () -> new String(printer.received(), StandardCharsets.ISO_8859_1).contains("PRINT\r\n"), 30000));
            // The template's QR field is bound to REF_NAZWA_TOWARU, so the decoded text must equal
            // the product name given to addProduct, including its non-ASCII letter.
            assertEquals("Chleb żytni", decodeCpclRaster(printer.received()));
            // The buffer is cleared only after the print, so it is polled separately with its own,
            // shorter timeout.
            assertTrue("the buffer is cleared", FreshInstall.runUntil(() -> invent.getKkBuffer(1).isEmpty(), 5000));
        }
    }

    @Test
    public void unreachablePrinterShowsTheErrorAndKeepsTheBuffer() throws Exception {
        // A port is bound and released at once, so nothing listens there afterwards and connecting
        // to it is refused.
        String address;
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            address = "127.0.0.1:" + closed.getLocalPort();
        }
        TAppInvent invent = printBufferOn(3, address);
        // The expected message is the resource formatted with "Wi-Fi", which matches connection
        // type 2 set by printBufferOn.
        String expected = invent.getString(R.string.printer_connect_failed, "Wi-Fi");
        // The message sits in some TextView inside the dialog, so the whole decor view tree is
        // flattened with texts() and searched.
        assertTrue("the connection error is shown", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expected), 30000));
        // A failed print must leave the single buffered label in place.
        assertEquals("the labels stay in the buffer", 1, invent.getKkBuffer(1).size());
    }

    @Test
    public void sunmiPrinterServiceGetsTheRenderedLabel() throws Exception {
        SunmiPrinterService service = new SunmiPrinterService();
        Intent bind = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        // The Robolectric shadow answers the app's bindService for this intent with the in-process
        // fake, so the service object itself receives the print calls.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.WoyouService"), service);
        // The address is empty because the bound-service printers connect through a service, not a
        // network address.
        TAppInvent invent = printBufferOn(2, "");

        assertTrue("the label is printed", FreshInstall.runUntil(() -> !service.bitmaps.isEmpty(), 30000));
        Bitmap label = service.bitmaps.get(0);
        // getPixels fills a row-major ARGB array with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[label.getWidth() * label.getHeight()];
        label.getPixels(pixels, 0, label.getWidth(), 0, 0, label.getWidth(), label.getHeight());
        assertEquals("Chleb żytni", decodeQr(label.getWidth(), label.getHeight(), pixels));
        assertTrue("the buffer is cleared", FreshInstall.runUntil(() -> invent.getKkBuffer(1).isEmpty(), 5000));
    }

    @Test
    public void paxPrinterServiceGetsTheLabelAsImageTemplate() throws Exception {
        PaxPrinterService service = new PaxPrinterService();
        Intent bind = new Intent("pl.dorlavio.ipc.printer")
                .setClassName("pl.dorlavio.mngapp", "pl.dorlavio.mngapp.aidl.TerminalManagementApiService").setPackage("pl.dorlavio.mngapp");
        // This intent names its component explicitly, and that same component is reported back as
        // the bound service's name.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), service);
        TAppInvent invent = printBufferOn(4, "");

        assertTrue("the label is printed", FreshInstall.runUntil(() -> !service.templates.isEmpty(), 30000));
        // The fake keeps each template as JSON text; the label image is the base64 string at
        // content.content[0].image.content.
        String image = new org.json.JSONObject(service.templates.get(0)).getJSONObject("content").getJSONArray("content")
                .getJSONObject(0).getJSONObject("image").getString("content");
        // NO_WRAP decodes the string as a single base64 run without line breaks, and BitmapFactory
        // then rebuilds the PNG.
        byte[] png = android.util.Base64.decode(image, android.util.Base64.NO_WRAP);
        Bitmap label = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[label.getWidth() * label.getHeight()];
        label.getPixels(pixels, 0, label.getWidth(), 0, 0, label.getWidth(), label.getHeight());
        assertEquals("Chleb żytni", decodeQr(label.getWidth(), label.getHeight(), pixels));
        assertTrue("the buffer is cleared", FreshInstall.runUntil(() -> invent.getKkBuffer(1).isEmpty(), 5000));
    }

    /**
     * Host 1 is a mobile printer of the vendor (settings code: 3 Zebra, 2 Sunmi, 4 Pax) over Wi-Fi at the address, template cena.lbl. One label of a
     * product goes into its buffer, and its page's print button is clicked in the label buffer dialog.
     */
    private static TAppInvent printBufferOn(int printerType, String address) throws Exception {
        // The order of steps matters: the template file and the committed settings must exist
        // before sendKkPrintJob and the dialog read them.
        MainActivity main = PrintFixtures.started();
        TAppInvent invent = (TAppInvent) main.getApplication();
        int productId = PrintFixtures.addProduct(main, "Chleb żytni", "17", "12.30");
        // The template goes into files/labels as cena.lbl; both its text field and its QR field
        // print REF_NAZWA_TOWARU.
        File labels = new File(main.getFilesDir(), "labels");
        labels.mkdirs();
        Files.write(new File(labels, "cena.lbl").toPath(),
                "SIZE 45 30\nFIELD 2 2 4 REF_NAZWA_TOWARU\nQR 20 7 22 REF_NAZWA_TOWARU\n".getBytes(StandardCharsets.UTF_8));
        // commit writes synchronously, so all host settings are stored before the print job is
        // sent; LabelWidth2 "45" matches the template's SIZE width.
        InventApp.getPrefs().edit().putInt("KKServer/Quantity", 1).putBoolean("KKServer/Host1/Enable", true)
                .putBoolean("KKServer/Host1/MobilePrinter", true).putInt("KKServer/Host1/PrinterType", printerType)
                .putInt("KKServer/Host1/ConnectionType", 2).putString("KKServer/Host1/BluetoothAddress", address)
                .putString("KKServer/Host1/TemplateFileName", "cena.lbl").putString("KKServer/Host1/LabelWidth2", "45").commit();
        // This puts the label into host 1's buffer, which the tests later read back with
        // getKkBuffer(1).
        invent.sendKkPrintJob(productId, 1, 1, null, main);

        LabelBufferListDialog dialog = PrintFixtures.openLabelBuffer();
        // The print button is looked up inside the dialog's pager, so it is the one on the page
        // being shown.
        ImageButton print = dialog.labelPager.findViewById(R.id.btn_print_label);
        // the button takes no second click within a second of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print.performClick();
        // The follow-up question is answered before returning, so the tests only have to wait for
        // the printer output.
        PrintFixtures.answerYesToOwnPrices();
        return invent;
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, buttons included,
     * each followed by a newline, with children read in order.
     */
    private static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof android.widget.TextView) all.append(((android.widget.TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Reads the "CG width height x y bits" raster of the CPCL page back and decodes its QR code. */
    private static String decodeCpclRaster(byte[] sent) throws Exception {
        // ISO-8859-1 keeps char indexes equal to byte indexes, which lets the offsets found in
        // text be used directly on the sent array.
        String text = new String(sent, StandardCharsets.ISO_8859_1);
        int cg = text.indexOf("CG ");
        // The chained indexOf calls find the space after each of the four numbers following "CG ".
        // For "CG 57 240 0 0 " this cuts out "CG 57 240 0 0", which splits into CG, bytes per row,
        // height, x and y.
        String[] head = text.substring(cg, text.indexOf(' ', text.indexOf(' ', text.indexOf(' ', text.indexOf(' ', cg + 3) + 1) + 1) + 1)).split(" ");
        int bytesPerRow = Integer.parseInt(head[1]);
        int height = Integer.parseInt(head[2]);
        // The bitmap starts one character past the header: with cg at 100 and the 13-character
        // header "CG 57 240 0 0", start is 114.
        int start = cg + String.join(" ", head).length() + 1;
        // Each byte holds 8 dots, so 57 bytes per row give 456 columns, padding bits included.
        int width = bytesPerRow * 8;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dot x sits in byte x/8 of its row, with the most significant bit first: x=10
                // reads byte 1 with mask 128>>2 = 32, and a set bit is black.
                boolean dot = (sent[start + y * bytesPerRow + x / 8] & (128 >> (x % 8))) != 0;
                pixels[y * width + x] = dot ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return decodeQr(width, height, pixels);
    }

    private static String decodeQr(int width, int height, int[] pixels) throws Exception {
        // HybridBinarizer thresholds the luminance into black and white; decode throws when it
        // finds no QR code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
