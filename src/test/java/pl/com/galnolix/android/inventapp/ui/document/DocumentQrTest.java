package pl.com.galnolix.android.inventapp.ui.document;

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

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQRCode;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the type icon of a saved document's view sheet shows the QR code of the document's name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentQrTest {

    @Test
    public void theQrCodeOfTheDocumentsNameKeepsItsPolishLetters() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        DocumentNameTest.named(editor, "Regał B półka 3");
        DocumentTypeButtonsTest.added(editor, "5901234123457", "1");
        DocumentTypeButtonsTest.saved(editor);

        DocumentListFragment list = DocumentFilterTest.browse(app, DocumentType.dtWZ);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the list is shown", View.VISIBLE, list.recyclerView.getVisibility());
        MenuScreens.tap(list.recyclerView, 0);
        DocumentViewDialog[] sheet = new DocumentViewDialog[1];
        assertTrue("the view sheet shows the document", FreshInstall.runUntil(() ->
                (sheet[0] = (DocumentViewDialog) list.getParentFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null)) != null
                        && sheet[0].document != null && sheet[0].container.getVisibility() == View.VISIBLE, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sheet[0].typeIcon.performClick();

        DialogQRCode[] qr = new DialogQRCode[1];
        assertTrue("the QR code is shown", FreshInstall.runUntil(() -> (qr[0] = (DialogQRCode) sheet[0].getParentFragmentManager()
                .findFragmentByTag("EnterCode")) != null && qr[0].getDialog() != null, 10000));
        Bitmap bitmap = qr[0].qrBitmap;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals("Regał B półka 3", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
    }
}
