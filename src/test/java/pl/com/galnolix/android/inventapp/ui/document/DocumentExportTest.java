package pl.com.galnolix.android.inventapp.ui.document;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocExported;
import unnamed.DocumentHandle;
import unnamed.DocumentType;
import unnamed.WaitDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J9 (and printing job 5): an exported document is marked for sending and its QR code, shown after the export, decodes to its name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentExportTest {

    @Test
    public void exportedDocumentShowsAQrCodeOfItsName() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        app.currentDocument.setTextInfo("WZ 7/2026");
        // the store the goods leave from, as the store choice of the navigator page sets it
        long store = DocumentSetup.insert(app, "Store", "Name", "Magazyn Główny", "Number", 1, "ExternalId", "MG");
        app.currentDocument.sourceStore = app.database.getStore((int) store);

        // the export the save for closing hands on to (ExportSaveCallback)
        WaitDialog progress = new WaitDialog(editor);
        progress.show();
        editor.exportDocument(new DocumentHandle(progress, editor), false, false);

        DialogDocExported[] shown = new DialogDocExported[1];
        assertTrue("the exported-document dialog is shown", FreshInstall.runUntil(() ->
                (shown[0] = (DialogDocExported) editor.getSupportFragmentManager().findFragmentByTag("DialogDocExported")) != null
                        && shown[0].getDialog() != null, 10000));
        assertTrue("the document is saved", app.currentDocument.receiptId > 0);
        ImageView qr = shown[0].getDialog().findViewById(R.id.qrCode);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("WZ 7/2026", text);
    }
}
