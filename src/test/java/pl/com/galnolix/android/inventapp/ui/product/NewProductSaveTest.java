package pl.com.galnolix.android.inventapp.ui.product;

import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;
import testserver.BackOfficeServer;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import pl.com.galnolix.android.inventapp.R;

/** A new product is filled in the form opened for an unknown code, saved through its summary, and found by the code. */
@RunWith(RobolectricTestRunner.class)
public class NewProductSaveTest {
    private static final String UNKNOWN = "5900000000138";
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

    private static String nameOf(TAppInvent app, String code) {
        try (Cursor cursor = app.database.database.rawQuery("SELECT p.Name FROM Product p JOIN Barcode b ON b.ProductId = p.ProductId"
                + " WHERE b.Code = ?", new String[]{code})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void filledFormSavesTheProduct() throws Exception {
        NewProductFragment form = CatalogData.newProductForm(server, UNKNOWN);
        form.nameField.setText("Herbata czarna");
        form.codeField.setText("K-100");
        form.priceField.setText("2.50");
        form.stockField.setText("10");
        // The form takes a click only a second after the last one (SystemClock starts near zero here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.saveButton.performClick();
        DialogFragment[] summary = new DialogFragment[1];
        assertTrue("the summary is shown", FreshInstall.runUntil(() -> (summary[0] = (DialogFragment) form.getParentFragmentManager()
                .findFragmentByTag("NewProductSummaryDialog")) != null && summary[0].getDialog() != null, 5000));
        summary[0].getDialog().findViewById(R.id.button_new_product_ok).performClick();
        TAppInvent app = (TAppInvent) InventApp.app;
        // The save runs on the form's worker thread; what the editor does with the new product afterwards isn't this test's.
        long end = System.currentTimeMillis() + 10000;
        while (!"Herbata czarna".equals(nameOf(app, UNKNOWN)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("the product is saved under its name and code", "Herbata czarna", nameOf(app, UNKNOWN));
    }
}
