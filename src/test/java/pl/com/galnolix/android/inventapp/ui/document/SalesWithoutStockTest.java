package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import testserver.BackOfficeServer;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A WZ's sales-without-stock mode (the back office's, or the one chosen in its parameters) on a line beyond the
 * downloaded stock: mode 0 refuses goods without stock and offers only the stock left, mode 2 asks and adds it;
 * with the fast reader each scan adds one unit, up to the stock left.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesWithoutStockTest {
    private static final String WATER = "5900000000024";
    private static final String JUICE = "5900000000031";
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /** Downloaded with the stock of warehouse 77 (2 of the water, none of the juice), logged in; a new WZ's editor. */
    private DocumentEditActivity newIssue(String backOfficeMode) throws Exception {
        return newIssue(backOfficeMode, "2", false);
    }

    /** As newIssue, with the water's stock given and, when fastReading, the fast reader work type chosen in the settings. */
    private DocumentEditActivity newIssue(String backOfficeMode, String waterStock, boolean fastReading) throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "jan");
        if (backOfficeMode != null) {
            server.list("Parametry").add(BackOfficeServer.row("Grupa", "Sprzedaz", "Nazwa", "SprzedazPrzyBrakuTowaru", "Wartosc", backOfficeMode));
        }
        server.list("Towary").add(BackOfficeData.product(1001, "Woda mineralna", WATER, "1.50"));
        server.list("Towary").add(BackOfficeData.product(1002, "Sok jabłkowy", JUICE, "4.06"));
        server.list("StanyMag").add(BackOfficeServer.row("TowId", 1001, "MagId", 77, "StanMag", new BigDecimal(waterStock)));
        server.list("StanyMag").add(BackOfficeServer.row("TowId", 1002, "MagId", 77, "StanMag", BigDecimal.ZERO));
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.loggedInAfterDownload(server, true);
        if (fastReading) {
            fastReadingChosen();
        }
        return DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
    }

    /** The barcode settings: the fast work type picked, its documents choice kept with OK. */
    private static void fastReadingChosen() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat barcode = (PreferenceFragmentCompat) SettingsScreens.section(settings, "app_settings_barcode_preference_fragment");
        SettingsScreens.click(barcode, "BarcodeReader/WorkType");
        ListPreference workType = barcode.findPreference("BarcodeReader/WorkType");
        android.widget.ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int fast = workType.findIndexOfValue("Fast");
        list.performItemClick(list.getChildAt(fast), fast, fast);
        SettingsScreens.idle();
        DialogFragment fastType = (DialogFragment) barcode.getChildFragmentManager().findFragmentByTag("ChooseScannerFastTypeDialog");
        fastType.getDialog().findViewById(R.id.dialog_splitscreen_common_button_ok).performClick();
        SettingsScreens.idle();
        settings.finish();
    }

    /** The quantity of the water on the document, over its lines. */
    private static BigDecimal water(TAppInvent app) {
        BigDecimal sum = BigDecimal.ZERO;
        for (unnamed.ReceiptItem2 line : app.currentDocument.getItems()) {
            sum = sum.add(line.quantity.value);
        }
        return sum;
    }

    /** The app's question or message showing the text is answered with its positive button. */
    private static void answeredYes(String text) throws Exception {
        assertTrue(text, FreshInstall.runUntil(() -> SettingsScreens.dialogShows(text) && TAppInvent.notifier.dialog != null
                && TAppInvent.notifier.dialog.isShowing(), 10000));
        TAppInvent.notifier.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void modeZeroRefusesGoodsWithoutStockAndOffersOnlyTheStockLeft() throws Exception {
        DocumentEditActivity editor = newIssue("0");
        TAppInvent app = (TAppInvent) editor.getApplication();

        // the juice, none in stock: its code is refused
        editor.postUiMessage(JUICE);
        answeredYes(app.getString(R.string.warning_impossibleIssue));
        assertEquals(0, app.currentDocument.itemCount());

        // 5 of the water, 2 in stock: the 2 are offered, and taken
        DocumentAddItemTest.addByCode(editor, WATER, "5");
        answeredYes(app.getString(R.string.doc_item_stock_limit_question, new unnamed.Decimal(2).formatWithScale(3)));
        assertTrue("the stock left is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        assertEquals(0, new BigDecimal("2").compareTo(app.currentDocument.getItems().get(0).quantity.value));
    }

    @Test
    public void fastReadingInModeZeroAddsOneUnitAScanUpToTheStockLeft() throws Exception {
        DocumentEditActivity editor = newIssue("0", "2.5", true);
        TAppInvent app = (TAppInvent) editor.getApplication();

        // each scan of the water adds one unit, its price aside
        editor.postUiMessage(WATER);
        assertTrue("the first scan is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        assertEquals(0, BigDecimal.ONE.compareTo(water(app)));
        editor.postUiMessage(WATER);
        assertTrue("the second scan is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 2, 10000));
        assertEquals(0, new BigDecimal("2").compareTo(water(app)));

        // 0.5 left: offered instead of the unit, and taken
        editor.postUiMessage(WATER);
        answeredYes(app.getString(R.string.confirm_accept_different_quantity, new unnamed.Decimal(new BigDecimal("0.5")).format(3),
                new unnamed.Decimal(1).format(3)));
        assertTrue("the stock left is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 3, 10000));
        assertEquals(0, new BigDecimal("2.5").compareTo(water(app)));

        // none left: refused
        editor.postUiMessage(WATER);
        answeredYes(app.getString(R.string.warning_impossibleIssue));
        FreshInstall.runUntil(() -> false, 500);
        assertEquals(3, app.currentDocument.itemCount());
        assertEquals(0, new BigDecimal("2.5").compareTo(water(app)));
    }

    @Test
    public void modeZeroOffersTheStockLeftForALineEditedBeyondIt() throws Exception {
        DocumentEditActivity editor = newIssue("0");
        TAppInvent app = (TAppInvent) editor.getApplication();
        DocumentAddItemTest.addByCode(editor, WATER, "0.5");
        assertTrue(FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));

        // the line edited to 5, 2 in stock and 0.5 already in the document: the 1.5 left is offered, and taken
        DocumentGrossItemEditDialog edit = DocumentLineEditTest.tapFirstLine(editor);
        edit.quantityEdit.setText("5");
        ((androidx.appcompat.app.AlertDialog) edit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answeredYes(app.getString(R.string.doc_item_stock_limit_question, new unnamed.Decimal(new BigDecimal("1.5")).formatWithScale(3)));
        assertTrue("the edit dialog closes once the line is taken", FreshInstall.runUntil(() ->
                editor.getSupportFragmentManager().findFragmentByTag("EditItemDialogFragment") == null, 10000));
        assertEquals(1, app.currentDocument.itemCount());
        assertEquals(0, new BigDecimal("1.5").compareTo(app.currentDocument.getItems().get(0).quantity.value));
    }

    @Test
    public void modeTwoChosenInTheParametersAsksAndAddsALineBeyondTheStock() throws Exception {
        DocumentEditActivity editor = newIssue(null);
        TAppInvent app = (TAppInvent) editor.getApplication();
        NavigatorActionsTest.chosenFromActions(editor, app.getString(R.string.title_document_parameters));
        DialogBasicList parameters = (DialogBasicList) editor.navigatorFragment.getChildFragmentManager().findFragmentByTag("DocumentParameters");
        MenuScreens.tap(parameters.getDialog().findViewById(R.id.list), 0);
        DialogBasicList[] limitation = new DialogBasicList[1];
        assertTrue(FreshInstall.runUntil(() -> (limitation[0] = (DialogBasicList) editor.navigatorFragment
                .getChildFragmentManager().findFragmentByTag("SalesWithoutStock")) != null && limitation[0].getDialog() != null, 5000));
        assertEquals("the mode without the back office's", 1, limitation[0].selectedValue);
        MenuScreens.tap(limitation[0].getDialog().findViewById(R.id.list), 2); // sales of goods without stock allowed

        DocumentAddItemTest.addByCode(editor, WATER, "5");
        answeredYes(app.getString(R.string.doc_item_stock_exceeded_question));
        assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        assertEquals(0, new BigDecimal("5").compareTo(app.currentDocument.getItems().get(0).quantity.value));
    }
}
