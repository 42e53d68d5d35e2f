/*
 * Robolectric tests of adding lines to a new WZ by code. addByCode posts a code as input, waits
 * for the dialog tagged AddProductDialogFragment, sets the quantity and presses OK. refused checks
 * the latest window's title and an unchanged line count, then closes that window. The tests cover
 * a normal add, a quantity over the preference maximum, a zero price under the configuration
 * block, an eleventh line after ten, an unknown code answered through the static notifier, and the
 * item dialog closing when the editor is re-created.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentContext;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import pl.com.galnolix.android.inventapp.R;

/**
 * A typed code opens its product's item dialog; OK adds the line, or the app refuses it; the dialog closes when
 * the editor is re-created.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentAddItemTest {
    /**
     * One product code shared by the tests that add a single line.
     */
    private static final String CODE = "5901234123457";

    /** Types the code into the open editor, enters the quantity in the item dialog and presses OK. */
    static DocumentGrossItemAddDialog addByCode(DocumentEditActivity editor, String code, String quantity) throws Exception {
        // The code reaches the editor the same way scanned input does.
        editor.postUiMessage(code);
        DialogFragment[] dialog = new DialogFragment[1];
        // The fragment can exist before its dialog is created, so the wait also requires a showing
        // dialog.
        assertTrue("the item dialog opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
        DocumentGrossItemAddDialog items = (DocumentGrossItemAddDialog) dialog[0];
        items.quantityEdit.setText(quantity);
        ((AlertDialog) items.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the app half a second to handle OK. The dialog is returned so callers can inspect
        // it.
        FreshInstall.runUntil(() -> false, 500);
        return items;
    }

    /** The document keeps its lines and the latest window shown is a message with the title, closed with its OK. */
    private static void refused(TAppInvent app, int lines, int title) throws Exception {
        // Robolectric's most recent dialog, which after a refused OK is the message.
        Dialog message = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("a message is shown", message != null && message.isShowing());
        TextView shown = message.findViewById(androidx.appcompat.R.id.alertTitle);
        // The title is read from the AlertDialog's own title view, or from the custom layout's
        // title view when that one is missing or empty.
        if (shown == null || shown.getText().length() == 0) shown = message.findViewById(pl.com.galnolix.android.inventapp.R.id.title);
        assertEquals(app.getString(title), String.valueOf(shown.getText()));
        // An unchanged line count is what shows the add was refused.
        assertEquals(lines, app.currentDocument.itemCount());
        ((AlertDialog) message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the message closes", FreshInstall.runUntil(() -> !message.isShowing(), 5000));
    }

    @Test
    public void aTypedCodeAddsItsProductAsALine() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Mleko 1L", CODE, "3.50");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        addByCode(editor, CODE, "2");
        // The line is added asynchronously after OK.
        assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        ReceiptItem2 line = app.currentDocument.getItems().get(0);
        assertEquals("Mleko 1L", line.settings.name);
        // compareTo is used because BigDecimal.equals also compares scale, so 2 and 2.000 would
        // differ.
        assertEquals(0, line.quantity.value.compareTo(new java.math.BigDecimal("2")));
        assertEquals(0, line.price.value.compareTo(new java.math.BigDecimal("3.50")));
    }

    @Test
    public void aQuantityOverTheMaximumIsRefused() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Mleko 1L", CODE, "3.50");
        // With the maximum at "10", the quantity 11 below is over the limit.
        InventApp.getPrefs().edit().putString("Basic/DocumentMaxQuantity", "10").commit();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        addByCode(editor, CODE, "11");
        refused(app, 0, pl.com.galnolix.android.inventapp.R.string.quantity_limit);
    }

    @Test
    public void aZeroPriceIsRefusedWhenTheBlockIsSet() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Gratis", CODE, "0");
        // The block is switched on in the configuration, and the product's price is "0".
        app.database.saveConfigParam("Inne", "BlokadaZerowychIlosciICen", "1");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        addByCode(editor, CODE, "1");
        refused(app, 0, R.string.title_zero_price);
    }

    @Test
    public void theDemoRefusesAnEleventhLine() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        // Ten lines are added directly, without the dialog, using codes 5900000000010 to
        // 5900000000019, which are all distinct and differ from CODE.
        for (int i = 0; i < 10; i++) {
            String code = "59000000000" + (10 + i);
            DocumentEditActivity.addItemToDocument(ReceiptItem2.fromContext(
                    new DocumentContext(code, CatalogData.addProduct(app, "Towar " + i, code, "1.00")), app.currentDocument, 2));
        }
        CatalogData.addProduct(app, "Mleko 1L", CODE, "3.50");
        addByCode(editor, CODE, "1");
        // The ten lines stay and the eleventh is refused with the information title.
        refused(app, 10, R.string.dialog_title_information);
    }

    @Test
    public void anUnknownCodeIsAnsweredWithTheCodeAndAddsNothing() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        // This code matches no product in the catalog.
        editor.postUiMessage("5909990000011");
        // The answer comes through the static notifier's dialog, not through a fragment.
        assertTrue("the app answers", FreshInstall.runUntil(() -> TAppInvent.notifier.dialog != null
                && TAppInvent.notifier.dialog.isShowing(), 10000));
        TextView message = TAppInvent.notifier.dialog.findViewById(android.R.id.message);
        // Passing the text as the assertion message shows what was actually displayed if it lacks
        // the code.
        assertTrue(String.valueOf(message.getText()), String.valueOf(message.getText()).contains("5909990000011"));
        assertEquals(0, app.currentDocument.itemCount());
        TAppInvent.notifier.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the message closes", FreshInstall.runUntil(() -> !TAppInvent.notifier.dialog.isShowing(), 5000));
    }

    @Test
    public void theItemDialogClosesWhenTheEditorIsRecreated() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Mleko 1L", CODE, "3.50");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        // OK is never pressed, so the dialog is still open when the editor is re-created.
        editor.postUiMessage(CODE);
        assertTrue("the item dialog opens", FreshInstall.runUntil(() -> editor.getSupportFragmentManager()
                .findFragmentByTag("AddProductDialogFragment") != null, 10000));
        // Returns the new activity instance that replaces the editor.
        DocumentEditActivity rotated = DialogRecreation.recreated(editor);
        FreshInstall.runUntil(() -> false, 500);
        assertNull("the item dialog, its line gone, is closed", rotated.getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment"));
    }
}
