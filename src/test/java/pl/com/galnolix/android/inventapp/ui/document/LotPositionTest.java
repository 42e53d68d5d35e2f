package pl.com.galnolix.android.inventapp.ui.document;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J7: with lot handling on, an external delivery's product under a lot control profile asks for its lot, which its line keeps. */
@RunWith(RobolectricTestRunner.class)
public class LotPositionTest {

    @Test
    public void aLotControlledProductGetsItsLotWhenAdded() throws Exception {
        TAppInvent app = DocumentSetup.started();
        InventApp.getPrefs().edit().putBoolean("LotHandling", true).commit();
        app.database.saveConfigParam("Inne", "BlokadaZerowychIlosciICen", "0");
        long profile = DocumentSetup.insert(app, "LotControlProfile", "Name", "Partie", "IsActive", 1,
                "EnterLotNumber", 2, "EnterExpirationDate", 0, "EnterSalesPrice", 0, "EnterLotDescriptions", 0);
        DocumentKindsTest.addProduct(app, "Jogurt", "5900000000017", "1.20", (int) profile);
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtDeliveryExternal);

        DocumentKindsTest.addByCode(editor, "5900000000017", "4");
        DialogFragment[] lots = new DialogFragment[1];
        assertTrue("the lot dialog opens", FreshInstall.runUntil(() -> (lots[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("LotPositionDialog")) != null
                && lots[0].getDialog() != null && lots[0].getDialog().isShowing()
                && lots[0].getDialog().findViewById(R.id.lot_number) != null, 10000));
        LotPositionDialog dialog = (LotPositionDialog) lots[0];
        dialog.lotField.setText("P-2026/12");
        dialog.getDialog().findViewById(R.id.button_positive).performClick();

        assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        ReceiptItem2 line = (ReceiptItem2) app.currentDocument.items.get(0);
        assertEquals("P-2026/12", line.lotNumber);
    }
}
