/*
 * Opens the new-product form for a code the catalogue lacks, through a back-office server, and
 * checks how the form reacts to its fields. One test checks that the scanned code lands in the
 * barcode field and that saving stays disabled until a name is typed. The other checks the sell
 * price the form derives and the margin its summary dialog shows. Each test gets its own server,
 * started before it and closed after it.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;
import testserver.BackOfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import pl.com.galnolix.android.inventapp.R;

/**
 * An unknown scanned code opens the new-product form with that code; it can't be saved while its name is missing; its
 * summary shows the margin the form added to the purchase price.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProductTest {
    private static final String UNKNOWN = "5900000000121";
    private BackOfficeServer server;

    /** The back-office server whose lists the app downloads first. */
    @Before
    public void startServer() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void unknownCodeOpensTheFormWhichNeedsAName() throws Exception {
        // The form arrives already opened for the unknown code, so its barcode field is expected
        // to hold that code unchanged.
        NewProductFragment form = CatalogData.newProductForm(server, UNKNOWN);
        assertEquals(UNKNOWN, form.barcodeField.getText().toString());
        form.codeField.setText("K-100");
        form.priceField.setText("2.50");
        form.stockField.setText("10");
        // The condition never holds, so this call only lets the form react to the typed fields for
        // half a second before the button is checked.
        FreshInstall.runUntil(() -> false, 500);
        assertFalse("no name, no save", form.saveButton.isEnabled());
        form.nameField.setText("Herbata czarna");
        // The button is polled rather than read once, because the form may enable it only after
        // the name change has been processed.
        assertTrue("with every required field the product can be saved",
                FreshInstall.runUntil(() -> form.saveButton.isEnabled(), 5000));
    }

    @Test
    public void theSummaryShowsTheMarginAddedToThePurchasePrice() throws Exception {
        NewProductFragment form = CatalogData.newProductForm(server, UNKNOWN);
        form.nameField.setText("Herbata czarna");
        form.codeField.setText("K-100");
        // The 20 typed here is the margin in percent. The expected price below applies it as a
        // factor of 1.20, and the summary is checked for it at the end.
        form.descriptionField.setText("20");
        form.priceField.setText("2.50");
        FreshInstall.runUntil(() -> false, 500);
        // the sell price the form gives: the purchase price with the margin and the VAT rate chosen
        java.math.BigDecimal vat = form.viewModel.deviceState.getValue() instanceof unnamed.ProductData
                ? ((unnamed.ProductData) form.viewModel.deviceState.getValue()).vatRate.percent.value : java.math.BigDecimal.ZERO;
        // The expected sell price is 2.50 raised by the margin, then by the VAT rate, then rounded
        // half up to two places. With a 23 percent rate that is 3.00 × 1.23 = 3.69; without
        // product data the rate is zero and the price is 3.00. compareTo ignores scale, so "3.0"
        // would still match 3.00.
        assertEquals(0, new java.math.BigDecimal("2.50").multiply(new java.math.BigDecimal("1.20"))
                .multiply(java.math.BigDecimal.ONE.add(vat.movePointLeft(2))).setScale(2, java.math.RoundingMode.HALF_UP)
                .compareTo(new java.math.BigDecimal(form.stockField.getText().toString())));
        // The main looper's clock is moved two seconds ahead so the save click is not refused as
        // too close to an earlier one.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.saveButton.performClick();
        androidx.fragment.app.DialogFragment[] summary = new androidx.fragment.app.DialogFragment[1];
        assertTrue("the summary is shown", FreshInstall.runUntil(() -> (summary[0] = (androidx.fragment.app.DialogFragment) form
                .getParentFragmentManager().findFragmentByTag("NewProductSummaryDialog")) != null && summary[0].getDialog() != null, 5000));
        android.widget.TextView margin = summary[0].getDialog().findViewById(R.id.text_new_product_margin);
        // The margin text is compared as a number, so "20", "20.0" and "20.00" all pass. The text
        // itself is the failure message.
        assertEquals(margin.getText().toString(), 0, new java.math.BigDecimal("20").compareTo(new java.math.BigDecimal(margin.getText().toString())));
    }
}
