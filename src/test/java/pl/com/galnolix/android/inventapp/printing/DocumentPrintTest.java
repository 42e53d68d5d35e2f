/*
 * Prints a new WZ document from the editor on document printer 1, set over Wi-Fi (connection type
 * 2) at a given address. printed() sets the printer, adds a line of 2 of a product at 12.30,
 * builds the copies with the document builder, and hands them to DocumentInfo.printAll on a
 * background thread. One test reads the ESC/POS bytes a fake TCP printer received; the other
 * points at a closed port and expects the error dialog naming the connection.
 */
package pl.com.galnolix.android.inventapp.printing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.List;

import devices.TcpPrinter;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import unnamed.Decimal;
import unnamed.DocumentBuilder;
import unnamed.DocumentHandle;
import unnamed.DocumentInfo;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.Product;
import unnamed.ReceiptItem2;
import unnamed.DocumentWorkerFactory;
import unnamed.WaitDialog;

import static org.junit.Assert.assertTrue;

/** The editor's document is printed as ESC/POS text on the document printer set in the settings;
 *  a printer that can't be reached is named by its connection in the error shown. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPrintTest {

    /**
     * The editor's WZ with 2 of a product, printed on the document printer set in the settings (Honeywell RP2B, code 0,
     * over Wi-Fi at the address, 57 mm paper): the documents its builder finds go to DocumentInfo.printAll.
     */
    private static void printed(String printerAddress) throws Exception {
        TAppInvent app = DocumentSetup.started();
        // commit stores the printer settings synchronously, before the editor and the print read
        // them.
        InventApp.getPrefs().edit().putInt("DocumentPrinter/1/PrinterType", 0).putInt("DocumentPrinter/1/ConnectionType", 2)
                .putString("DocumentPrinter/1/BluetoothAddress", printerAddress).putString("DocumentPrinter/1/PrintFormat", "57mm").commit();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        Product coffee = CatalogData.addProduct(app, "Kawa ziarnista", "5900000000017", "12.30");
        ReceiptItem2 line = new ReceiptItem2(app.currentDocument, coffee, "5900000000017");
        line.setQuantity(new Decimal(2));
        DocumentEditActivity.addItemToDocument(line);

        WaitDialog progress = new WaitDialog(editor);
        DocumentHandle handle = new DocumentHandle(progress, editor);
        DocumentBuilder builder = DocumentWorkerFactory.createActivityView(editor, app.currentDocument, handle);
        List copies = builder.findDocuments(app.currentDocument, handle);
        // printAll runs off the main thread and printed returns at once, so callers poll for the
        // result.
        new Thread(() -> DocumentInfo.printAll(editor, builder, copies, true, false, false, handle)).start();
    }

    @Test
    public void documentReachesTheDocumentPrinterAsEscPosText() throws Exception {
        try (TcpPrinter printer = new TcpPrinter()) {
            printed(printer.address());

            // The bytes are read in code page Cp852; the printout counts as complete once GS V B,
            // the cut command, has arrived.
            assertTrue("the printout is cut", FreshInstall.runUntil(() -> new String(printer.received(), Charset.forName("Cp852"))
                    .contains("\u001dVB"), 10000));
            String sent = new String(printer.received(), Charset.forName("Cp852"));
            // ESC @ resets the printer, and ESC t then selects a character code table before any
            // text is sent.
            assertTrue(sent, sent.startsWith("\u001b@\u001bt\u0012"));
            assertTrue(sent, sent.contains("Kawa ziarnista\n"));
            // (?s) lets . match newlines across the whole printout; the line must show 2 x 12.30
            // with the total 24.60, which is 2 × 12.30.
            assertTrue(sent, sent.matches("(?s).*  2 x 12\\.30 +24\\.60\n.*"));
        }
    }

    @Test
    public void anUnreachableDocumentPrinterIsNamedByItsConnection() throws Exception {
        int closedPort;
        // A port bound and released at once, so nothing is listening on it.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        // a port where nothing listens
        printed("127.0.0.1:" + closedPort);

        // "Wi-Fi" matches connection type 2 set in printed().
        String shown = InventApp.app.getString(pl.com.galnolix.android.inventapp.R.string.error_connect_printer, "Wi-Fi");
        assertTrue("the error names the connection", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(shown), 10000));
    }
}
