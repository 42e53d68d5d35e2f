package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A weight-embedded code matches a barcode format of the database (BarcodeFormatList); with
 * the setting that shortens such codes, the product of its number field opens in the item dialog;
 * formats downloaded from the server give a weight code's quantity and a price code's price.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentWeightCodeTest {

    @Test
    public void aWeightCodeOpensTheItemDialogOfItsProduct() throws Exception {
        TAppInvent app = DocumentSetup.started();
        // Prefix 28, a five-digit product number, the weight in grams (precision 3), a check digit.
        DocumentSetup.insert(app, "BarcodeFormat", "IsActive", 1, "Name", "Waga", "Prefix", "28", "NumberLength", 4,
                "PluGroupIdentifier", 0, "PriceVerifier", 0, "WeighedInterpretation", 0, "WeighedPrecision", 3);
        CatalogData.addProduct(app, "Ser", "12345", "30.00");
        InventApp.getPrefs().edit().putBoolean("AppStart/ConvertWeightedBarcodeToShortBarcode", true).commit();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        editor.postUiMessage("2812345012349");
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue("the item dialog opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
        DocumentGrossItemAddDialog items = (DocumentGrossItemAddDialog) dialog[0];
        assertEquals("Ser", items.documentItem.product.name);
        assertEquals("2812345012349", items.documentItem.barcode);
        // The value after the number field, 01234 at precision 3, is the quantity of the line.
        assertEquals("1.234", items.quantityEdit.getText().toString().replace(',', '.'));
    }

    /** The code typed into the editor: the item dialog it opens, OK pressed with what it shows; the line it added. */
    private static ReceiptItem2 added(DocumentEditActivity editor, String code, int lines) throws Exception {
        editor.postUiMessage(code);
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue("the item dialog opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
        ((AlertDialog) dialog[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TAppInvent app = (TAppInvent) editor.getApplication();
        assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == lines, 10000));
        FreshInstall.runUntil(() -> false, 1500);
        return (ReceiptItem2) app.currentDocument.items.get(lines - 1);
    }

    /**
     * A weight (prefix 21, precision 3) and a price (prefix 22, precision 2) format downloaded from the server, a WZ
     * from the menu's type button (full search on): a weight code adds its product with the quantity it carries, a
     * price code's dialog shows the price it carries and its line keeps it.
     */
    @Test
    public void downloadedWeightAndPriceCodesGiveTheirQuantityAndPrice() throws Exception {
        try (BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200)) {
            BackOfficeData.lists(server);
            BackOfficeData.operator(server, "jan");
            server.list("FormatyKodow").add(BackOfficeServer.row("kwid", 1, "Nazwa", "Waga", "prefix", 21, "czescstala", 4,
                    "dodkontrola", 0, "wartoscwkodzie", 0, "PrecyzjawKodzie", 3));
            server.list("FormatyKodow").add(BackOfficeServer.row("kwid", 2, "Nazwa", "Cena", "prefix", 22, "czescstala", 4,
                    "dodkontrola", 0, "wartoscwkodzie", 1, "PrecyzjawKodzie", 2));
            server.list("Towary").add(BackOfficeData.product(101, "Ser", "2112345000000", "30.00"));
            server.list("Towary").add(BackOfficeData.product(102, "Tort", "2212345000000", "40.00"));
            server.list("Kontrahenci").add(BackOfficeData.customer(501, "Sklep Pod Lipą", "Opole", "7540000001"));
            TAppInvent app = BackOfficeData.started(server);
            MenuActivity menu = BackOfficeData.loggedInAfterDownload(server);
            // documents > recipients > WZ > its new document, for the customer
            DocumentEditActivity editor = DocumentSetup.firstCustomerChosen(MenuScreens.newDocument(menu, R.id.card_documents_recipients, R.id.card_group_button1));
            assertEquals(DocumentType.dtWZ, app.currentDocument.documentType);
            assertTrue(app.fullSearchEnabled);

            ReceiptItem2 weighed = added(editor, "2112345012506", 1);
            assertEquals("Ser", weighed.settings.name);
            assertEquals(0, weighed.quantity.value.compareTo(new BigDecimal("1.25")));
            assertEquals("45.99", DocumentTypeButtonsTest.added(editor, "2212345045990", "1"));
            ReceiptItem2 priced = (ReceiptItem2) app.currentDocument.items.get(1);
            assertEquals("Tort", priced.settings.name);
            assertEquals(0, priced.quantity.value.compareTo(BigDecimal.ONE));
            assertEquals(0, priced.price.value.compareTo(new BigDecimal("45.99")));
        }
    }

    /** A row of the list whose text shows the name, or null. */
    private static boolean shows(View view, String name) {
        if (view instanceof TextView) return name.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), name)) return true;
        return false;
    }

    /**
     * Without the shortening setting the code's number field is looked up as a pattern; when it
     * matches several products the list of them is shown, and the product picked there opens its
     * item dialog with the value the code carries.
     */
    @Test
    public void aWeightCodeOfSeveralProductsOpensThePickedOnesDialogWithTheCodesValue() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentSetup.insert(app, "BarcodeFormat", "IsActive", 1, "Name", "Waga", "Prefix", "28", "NumberLength", 4,
                "PluGroupIdentifier", 0, "PriceVerifier", 0, "WeighedInterpretation", 0, "WeighedPrecision", 3);
        CatalogData.addProduct(app, "Ser żółty", "2812345000000", "30.00");
        CatalogData.addProduct(app, "Ser biały", "2812345000017", "20.00");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        editor.postUiMessage("2812345012349");
        DialogFragment[] list = new DialogFragment[1];
        assertTrue("the matching products are listed", FreshInstall.runUntil(() -> (list[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("ProductListSimpleDialog")) != null
                && list[0].getDialog() != null && list[0].getDialog().isShowing(), 10000));
        RecyclerView rv = list[0].getDialog().findViewById(pl.com.galnolix.android.inventapp.R.id.recycler_view_simple);
        View[] row = new View[1];
        assertTrue("both products are shown", FreshInstall.runUntil(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            for (int i = 0; i < rv.getChildCount(); i++)
                if (shows(rv.getChildAt(i), "Ser biały")) row[0] = rv.getChildAt(i);
            return rv.getChildCount() == 2 && row[0] != null;
        }, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        float x = row[0].getLeft() + row[0].getWidth() / 2f, y = row[0].getTop() + row[0].getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue("the picked product's item dialog opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
        DocumentGrossItemAddDialog items = (DocumentGrossItemAddDialog) dialog[0];
        assertEquals("Ser biały", items.documentItem.product.name);
        assertEquals("1.234", items.quantityEdit.getText().toString().replace(',', '.'));
    }
}
