/*
 * End-to-end Robolectric test of exporting a WZ from the editor to a local BackOfficeServer. The
 * app starts against the server, and the product and customer get external ids the server can
 * match. A named document with one line is exported with a DocumentHandle around a shown
 * WaitDialog, and the test waits for the DialogDocExported fragment. It then checks the receipt id
 * and the server's copy, and decodes the dialog's QR bitmap with ZXing to compare it with the
 * name. NATIVE graphics mode gives the bitmap real pixels to decode, and the server is a field so
 * stopServer can close it.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocExported;
import testserver.BackOfficeServer;
import unnamed.DocumentHandle;
import unnamed.DocumentType;
import unnamed.Product;
import unnamed.WaitDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A document exported from the editor goes to the server with its lines, and its QR code,
 * shown after the export, decodes to its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentExportTest {
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        // The field is still null when the test failed before the server was created.
        if (server != null) server.close();
    }

    @Test
    public void exportedDocumentGoesToTheServerAndShowsAQrCodeOfItsName() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // the operator as the server knows it, working in the server's warehouse 77
        TAppInvent app = DocumentViewTest.startedWith(server);
        Product product = CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        // With an external id the exported line can refer to the product as the server knows it;
        // heldByTheServer later checks for 1001.
        app.database.setProductExternalId(product.productId, "1001");
        // the customer the WZ is started for (listed first): the server's customer 7
        DocumentSetup.insert(app, "Customer", "Name", "Hurtownia Beta", "IsCustomer", 1, "IsActive", 1, "ExternalId", "7");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        DocumentNameTest.named(editor, "Wydanie dla Beta");
        DocumentAddItemTest.addByCode(editor, "5901234123457", "3");
        // Adding by code returns before the line reaches the current document, so the test waits
        // up to ten seconds for it.
        assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));

        // the export the save for closing hands on to (ExportSaveCallback)
        WaitDialog progress = new WaitDialog(editor);
        progress.show();
        editor.exportDocument(new DocumentHandle(progress, editor), false, false);

        // A one-element array lets the lambda hand the found fragment out. The wait also needs
        // getDialog() to be non-null, since the fragment can be found before its dialog is
        // created.
        DialogDocExported[] shown = new DialogDocExported[1];
        assertTrue("the exported-document dialog is shown", FreshInstall.runUntil(() ->
                (shown[0] = (DialogDocExported) editor.getSupportFragmentManager().findFragmentByTag("DialogDocExported")) != null
                        && shown[0].getDialog() != null, 20000));
        assertTrue("the document is saved", app.currentDocument.receiptId > 0);
        DocumentViewTest.heldByTheServer(server, 1001);
        // The name is read from the first Dokumenty row, nested as Header, then HeaderId, then
        // NazwaDokumentu.
        assertEquals("Wydanie dla Beta", ((java.util.Map<?, ?>) ((java.util.Map<?, ?>) server.list("Dokumenty").get(0).get("Header"))
                .get("HeaderId")).get("NazwaDokumentu"));

        ImageView qr = shown[0].getDialog().findViewById(R.id.qrCode);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        // getPixels fills the ARGB array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects. HybridBinarizer turns it into the black-and-white matrix
        // that QRCodeReader decodes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("Wydanie dla Beta", text);
    }
}
