package pl.com.galnolix.android.inventapp.ui.document;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentType;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J3: a weight-embedded code matches a barcode format of the database (BarcodeFormatList); with
 * the setting that shortens such codes, the product of its number field opens in the item dialog.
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
    }
}
