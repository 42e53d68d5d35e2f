/*
 * Builds a WZ against a local back-office server, names it with Polish letters, adds a line, saves
 * it and sends it from its view sheet. It then lists the sent document in the browser through the
 * filter's status card, opens its view sheet and taps the type icon to get the "EnterCode" QR
 * dialog. One test decodes that dialog's bitmap with ZXing and compares the text to the name. The
 * other recreates the browse screen and expects the dialog to be gone. Each test closes the server
 * in a finally block.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQRCode;
import testserver.BackOfficeServer;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The type icon of a sent document's view sheet shows the QR code of the document's name (a document not sent
 * yet has no QR code).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentQrTest {

    /** A document named with Polish letters, saved and sent; the QR code that its view sheet's type icon shows. */
    private static DialogQRCode qrShown(BackOfficeServer server) throws Exception {
        // The server's "Towary" and "Kontrahenci" lists get one product and one customer, which
        // the app picks up when it starts against the server.
        server.list("Towary").add(BackOfficeData.product(1001, "Mleko 1L", "5901234123457", "3.50"));
        server.list("Kontrahenci").add(BackOfficeData.customer(1, "Odbiorca", "Opole", "7540000001"));
        TAppInvent app = DocumentViewTest.startedWith(server);
        // The start screen gets the document type, price type 0 and price level -1 as extras, and
        // the helper picks the first customer to reach the editor.
        DocumentEditActivity editor = DocumentSetup.firstCustomerChosen(new Intent(app, DocumentStartActivity.class)
                .putExtra("docType", DocumentType.dtWZ.code).putExtra("priceType", 0).putExtra("priceLevel", -1));
        // The name contains ł and ó, so the decoded text shows whether non-ASCII letters survive
        // encoding into the QR code.
        DocumentNameTest.named(editor, "Regał B półka 3");
        DocumentTypeButtonsTest.added(editor, "5901234123457", "1");
        int id = DocumentTypeButtonsTest.saved(editor).receiptId;
        // sent from its view sheet, it leaves the active documents
        DocumentViewTest.viewSheet(app, DocumentType.dtWZ).sendButton.performClick();
        // Sending may take a while, so the test polls the stored receipt for up to 20 seconds
        // until its active flag clears.
        assertTrue("it is sent", FreshInstall.runUntil(() -> !app.database.loadReceipt2(id).active, 20000));

        DocumentListFragment list = DocumentFilterTest.browse(app, DocumentType.dtWZ);
        DialogDocumentFilter filter = DocumentFilterTest.openFilter(list);
        // The main looper runs two seconds of queued and delayed work before the tap on the
        // filter's status card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Tapping the status card changes the filter so that the sent, inactive document is
        // listed; it is the only one.
        filter.getDialog().findViewById(R.id.card_status).performClick();
        assertTrue("the sent document is listed", FreshInstall.runUntil(() -> list.adapter.getItemCount() == 1, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // measure(0, 0) passes UNSPECIFIED specs. Followed by the fixed layout, it creates the
        // view holder at position 0 that is tapped next.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        DocumentViewTest.tap(list.recyclerView, list.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        DocumentViewDialog[] sheet = new DocumentViewDialog[1];
        // The view sheet is found by type among the list's parent fragments. The wait lasts until
        // its document is loaded and its container is visible.
        assertTrue("the view sheet shows the document", FreshInstall.runUntil(() ->
                (sheet[0] = (DocumentViewDialog) list.getParentFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null)) != null
                        && sheet[0].document != null && sheet[0].container.getVisibility() == View.VISIBLE, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sheet[0].typeIcon.performClick();

        DialogQRCode[] qr = new DialogQRCode[1];
        assertTrue("the QR code is shown", FreshInstall.runUntil(() -> (qr[0] = (DialogQRCode) sheet[0].getParentFragmentManager()
                .findFragmentByTag("EnterCode")) != null && qr[0].getDialog() != null, 10000));
        return qr[0];
    }

    @Test
    public void theQrCodeOfTheDocumentsNameKeepsItsPolishLetters() throws Exception {
        BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        try {
            Bitmap bitmap = qrShown(server).qrBitmap;
            // The bitmap's ARGB pixels are copied out row by row, with the stride equal to the
            // width. ZXing's luminance source thresholds them, and the reader decodes the text,
            // which must match the name exactly, Polish letters included.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            assertEquals("Regał B półka 3", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
        } finally {
            server.close();
        }
    }

    @Test
    public void theQrCodeClosesWhenTheScreenIsRecreated() throws Exception {
        BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        try {
            // The QR dialog's host activity is the browse screen, which is then recreated.
            DocumentBrowseActivity browser = (DocumentBrowseActivity) qrShown(server).requireActivity();
            assertNotNull(browser.getSupportFragmentManager().findFragmentByTag("EnterCode"));
            DocumentBrowseActivity rotated = DialogRecreation.recreated(browser);
            assertNull("the QR code, its bitmap gone, is closed", rotated.getSupportFragmentManager().findFragmentByTag("EnterCode"));
        } finally {
            server.close();
        }
    }
}
