package pl.com.galnolix.android.inventapp.ui.product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An unknown scanned code opens the new-product form with that code; it can't be saved while its name is missing. */
@RunWith(RobolectricTestRunner.class)
public class NewProductTest {
    private static final String UNKNOWN = "5900000000121";

    @Test
    public void unknownCodeOpensTheFormWhichNeedsAName() throws Exception {
        NewProductFragment form = CatalogData.newProductForm(UNKNOWN);
        assertEquals(UNKNOWN, form.barcodeField.getText().toString());
        form.codeField.setText("K-100");
        form.priceField.setText("2.50");
        form.stockField.setText("10");
        FreshInstall.runUntil(() -> false, 500);
        assertFalse("no name, no save", form.saveButton.isEnabled());
        form.nameField.setText("Herbata czarna");
        assertTrue("with every required field the product can be saved",
                FreshInstall.runUntil(() -> form.saveButton.isEnabled(), 5000));
    }
}
