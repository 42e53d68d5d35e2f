/*
 * Checks the "Quick_Save" new-product input. An editor in keyboard-emulation mode is opened
 * against a local back-office server, and a code the database lacks is typed key by key. The app's
 * question is answered yes, and by the time the item dialog shows, the product must already be
 * saved. It must be named by its code and carry the group, unit and VAT rate set as list defaults.
 * Entering 1 and pressing OK must then add exactly one line of that name.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import testserver.BackOfficeServer;
import unnamed.InventApp;
import unnamed.Product;
import unnamed.ProductGroup;
import unnamed.ProductValue;
import unnamed.UnitNameRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With "Quick_Save", an unknown code answered yes is saved as a product of the default lists and added as a line. */
@RunWith(RobolectricTestRunner.class)
public class QuickSaveProductTest {
    /**
     * The test sets up no product with this code, so the scan meets an unknown code; every
     * character is a digit, which the key mapping below relies on.
     */
    private static final String CODE = "5909990000011";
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
    public void anUnknownCodeAnsweredYesIsSavedWithTheDefaultsAndAdded() throws Exception {
        DocumentEditActivity_KbdEmul editor = ScanEditor.open("keyboard_emulation", DocumentEditActivity_KbdEmul.class, server);
        TAppInvent app = (TAppInvent) editor.getApplication();
        // commit, unlike apply, writes the preference at once, so the scan that follows already
        // reads Quick_Save.
        InventApp.getPrefs().edit().putString("Basic/NewProductInputType", "Quick_Save").commit();
        app.database.saveConfigParam("Inne", "BlokadaZerowychIlosciICen", "0"); // the saved product has no price yet
        ProductGroup group = CatalogData.addGroup(app, "Nowe");
        group.externalId = "G9";
        app.database.saveProductGroup(group);
        UnitNameRecord unit = (UnitNameRecord) app.database.getUnitNames(false, false).items.get(1);
        java.util.ArrayList rates = app.database.getVatRates(false, false).items;
        // not the first, which is taken without a setting, nor one of its percent (the download adds the server's 23 %)
        ProductValue rate = (ProductValue) rates.get(1);
        // The defaults are keyed differently: the unit and the group by externalId (G9 was set on
        // the group just above and saved), and the rate by its percent as a plain decimal string
        // without exponent.
        app.database.saveConfigParam("Wykazy", "DomyslnaJM", unit.externalId);
        app.database.saveConfigParam("Wykazy", "DomyslnyAsortyment", "G9");
        app.database.saveConfigParam("Wykazy", "DomyslnaStawka", rate.percent.toBigDecimal().toPlainString());
        for (char c : (CODE + "\n").toCharArray()) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so each digit maps to its key by its offset
            // from KEYCODE_0 (for example '5' gives KEYCODE_5). The trailing newline maps to
            // ENTER, which ends the code, and each key is sent as a down event and then an up
            // event.
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue("the app asks", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the wait's lambda keep the fragment it finds, because a local
        // captured by a lambda must be effectively final.
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue("the item dialog opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
        Product saved = app.database.findProduct(CODE, false);
        assertEquals(CODE, saved.name);
        assertEquals(group.groupId, (int) saved.groupId);
        assertEquals(unit.unitNameId, (int) saved.unitNameId);
        assertEquals(rate.code, saved.vatRate.code);
        ((DocumentGrossItemAddDialog) dialog[0]).quantityEdit.setText("1");
        ((AlertDialog) dialog[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        assertEquals(CODE, app.currentDocument.getItems().get(0).settings.name);
    }
}
