/*
 * Drives documents from the menu against a BackOfficeServer holding two products and one customer,
 * downloaded and logged in by recipients(). Each test picks a type button in the recipients group
 * and starts a new document in its section, the MW first answering the price type dialog with
 * purchase. It then chooses the first customer, adds lines with added() and saves with saved().
 * added returns the unit price its item dialog showed, and the tests compare those strings and the
 * saved lines' prices, discounts and totals with the seeded net prices. added and saved are static
 * so DocumentViewTest reuses them.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Map;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocBasePriceType;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;
import testserver.BackOfficeServer;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.MainScreenSection;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the menu's document type buttons: a button opens its type's section, whose "new document" leads on (for
 * an MW through the price type dialog) to the customer and the editor, and the document is saved with the prices of
 * the level its header shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentTypeButtonsTest {
    /**
     * Barcodes of the two seeded products; added posts them to the editor to pick the product.
     */
    private static final String MILK = "5901234123457";
    private static final String BREAD = "5900000000031";
    /**
     * Set by recipients(); it stays null when a test fails before that, which is why stopServer
     * checks it.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    /** A product whose four sale prices (net) differ, with its stock price in warehouse 77. */
    private void product(int id, String name, String code, String... netPrices) {
        // netPrices[0] goes through BackOfficeData.product, [1] to [3] fill the CenaHurt, CenaNoc
        // and CenaDod columns, and [4] becomes the stock price in warehouse 77. Callers must pass
        // five values in that order; fewer throw ArrayIndexOutOfBoundsException.
        Map<String, Object> row = BackOfficeData.product(id, name, code, netPrices[0]);
        row.put("CenaHurt", new BigDecimal(netPrices[1]));
        row.put("CenaNoc", new BigDecimal(netPrices[2]));
        row.put("CenaDod", new BigDecimal(netPrices[3]));
        server.list("Towary").add(row);
        // Every product gets a stock of 40 in warehouse 77, so the line added later is backed by
        // stock there.
        server.list("StanyMag").add(BackOfficeServer.row("TowId", id, "MagId", 77, "StanMag", new BigDecimal("40"),
                "CenaMag", new BigDecimal(netPrices[4])));
    }

    /** Downloaded from the back office with its stock, logged in, Documents > recipients: the group's section. */
    private MenuActivity recipients() throws Exception {
        // The constructor arguments are passed as they stand; stopServer closes this server after
        // each test.
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "jan");
        // For milk the values are 4.00, 3.50, 3.00, 2.75 and the stock price 2.50; the MW test
        // expects 2.50 and the WZ test the third value with VAT, 3.00 × 1.23 = 3.69.
        product(1001, "Mleko 1L", MILK, "4.00", "3.50", "3.00", "2.75", "2.50");
        product(1002, "Chleb żytni", BREAD, "6.00", "5.50", "5.00", "4.75", "4.10");
        server.list("Kontrahenci").add(BackOfficeData.customer(501, "Sklep Pod Lipą", "Opole", "7540000001"));
        BackOfficeData.started(server);
        MenuActivity menu = BackOfficeData.loggedInAfterDownload(server, true);
        FreshInstall.runUntil(() -> menu.findViewById(R.id.card_menu_documents) != null, 3000);
        // Each getNextStartedActivity call removes one queued intent, so the empty loop drains all
        // started so far; an intent from before the menu click cannot then be taken for the start
        // screen.
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // what the start screen asked for before
        }
        // Idling the main looper lets the menu settle before its documents card is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu.findViewById(R.id.card_menu_documents).performClick();
        MenuMainFragment documents = MenuScreens.shown(menu, MenuMainFragment.class, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        documents.requireView().findViewById(R.id.card_documents_recipients).performClick();
        // The group's buttons are used only after the fragment in menu_main_layout reports
        // menuCode DOCUMENTS_GROUP, so the test waits up to 2000 ms for it.
        FreshInstall.runUntil(() -> ((MenuMainFragment) menu.getSupportFragmentManager()
                .findFragmentById(R.id.menu_main_layout)).menuCode == MainScreenSection.DOCUMENTS_GROUP, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return menu;
    }

    /** The start screen the menu opened, with the customer chosen: the editor. */
    private static DocumentEditActivity editorAfterCustomer(MenuActivity menu) throws Exception {
        // The start screen is the activity the section's new document started, read within 10000
        // ms.
        Intent start = DocumentSetup.nextScreen(menu, 10000);
        assertNotNull("the start screen opens", start);
        assertEquals(DocumentStartActivity.class.getName(), start.getComponent().getClassName());
        return DocumentSetup.firstCustomerChosen(start);
    }

    /** The code typed into the editor: its item dialog (whose unit price is returned) takes the quantity and OK. */
    static String added(DocumentEditActivity editor, String code, String quantity) throws Exception {
        // The line count before adding; the wait below expects exactly one more line, so a code
        // that adds none or two fails.
        int before = ((TAppInvent) editor.getApplication()).currentDocument.itemCount();
        // The code is posted to the editor as a UI message; the item dialog it opens is then found
        // by its fragment tag.
        editor.postUiMessage(code);
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue("the item dialog opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
        // Read before OK, this is the price the dialog offered, the value each test compares with
        // the seeded price.
        String price = ((TextView) dialog[0].getDialog().findViewById(R.id.itemUnitPriceEdit)).getText().toString();
        ((TextView) dialog[0].getDialog().findViewById(R.id.itemQuantityEdit)).setText(quantity);
        ((AlertDialog) dialog[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TAppInvent app = (TAppInvent) editor.getApplication();
        assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == before + 1, 10000));
        // The condition is never true, so this only spends 300 ms letting the added line settle
        // before the caller goes on.
        FreshInstall.runUntil(() -> false, 300);
        return price;
    }

    /** The header's confirm button and the save question answered yes: the document read back with its lines. */
    static Document saved(DocumentEditActivity editor) throws Exception {
        TAppInvent app = (TAppInvent) editor.getApplication();
        Document open = app.currentDocument;
        // Two seconds of main-looper time before the header's confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.navigatorFragment.confirmButton.performClick();
        assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> {
            Dialog question = TAppInvent.notifier.dialog;
            return question instanceof AlertDialog && question.isShowing();
        }, 10000));
        ((AlertDialog) TAppInvent.notifier.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions must hold: the record has an id and the document in memory has no
        // unsaved changes left.
        assertTrue("the document is saved", FreshInstall.runUntil(() -> open.receiptId > 0 && !open.dirty, 10000));
        // loadDocument gives the header; the lines are loaded separately with loadReceiptItems and
        // attached so callers can inspect them.
        Document saved = app.database.loadDocument(open.receiptId);
        saved.items = app.database.loadReceiptItems(saved);
        return saved;
    }

    private static void assertAmount(String expected, unnamed.Decimal actual) {
        // compareTo ignores scale, so 3.075 matches 3.0750; the message shows the actual value
        // when they differ.
        assertEquals(expected + " (was " + actual.value + ")", 0, actual.value.compareTo(new BigDecimal(expected)));
    }

    @Test
    public void theMwButtonLeadsThroughItsSectionAndPriceTypeToADocumentAtStockPrices() throws Exception {
        MenuActivity menu = recipients();
        MenuMainFragment group = MenuScreens.shown(menu, MenuMainFragment.class, 100);
        // The third button of the recipients group is the MW; the section title checked next
        // confirms it.
        group.requireView().findViewById(R.id.card_group_button3).performClick(); // MW
        MenuMainFragment section = MenuScreens.newDocumentInSection(menu);
        assertEquals(menu.getString(R.string.doc_type_issue_mw), ((TextView) section.requireView().findViewById(R.id.text_menu_section_title)).getText().toString());

        DialogDocBasePriceType[] asked = new DialogDocBasePriceType[1];
        // The price type dialog is a child fragment of the section, found by its tag within 3000
        // ms.
        assertTrue("the price type is asked", FreshInstall.runUntil(() -> (asked[0] = (DialogDocBasePriceType) section
                .getChildFragmentManager().findFragmentByTag("DialogDocBasePriceType")) != null && asked[0].getDialog() != null, 3000));
        TextView purchase = asked[0].getDialog().findViewById(R.id.btnPriceType1);
        assertEquals(menu.getString(R.string.price_type_purchase), purchase.getText().toString());
        assertEquals(menu.getString(R.string.price_type_sale),
                ((TextView) asked[0].getDialog().findViewById(R.id.btnPriceType2)).getText().toString());
        // Choosing purchase makes the item dialog offer the stock price, 2.50 for milk, seen
        // below.
        purchase.performClick();

        DocumentEditActivity editor = editorAfterCustomer(menu);
        TAppInvent app = (TAppInvent) editor.getApplication();
        assertEquals(DocumentType.dtMW, app.currentDocument.documentType);
        // 2.50 is milk's netPrices[4], its stock price in warehouse 77.
        assertEquals("2.50", added(editor, MILK, "2"));
        Document saved = saved(editor);
        assertEquals(DocumentType.dtMW, saved.documentType);
        // Only the one milk line was added, so exactly one line is read back.
        assertEquals(1, saved.items.size());
        // the net stock price the dialog showed, kept with its VAT (23 %) as the line's price
        assertAmount("3.075", ((ReceiptItem2) saved.items.get(0)).price);
    }

    @Test
    public void aWzAtPriceLevel3WithADiscountSavesThePricesTheDialogShowed() throws Exception {
        MenuActivity menu = recipients();
        MenuMainFragment group = MenuScreens.shown(menu, MenuMainFragment.class, 100);
        // The first button of the recipients group is the WZ, which goes straight to the customer
        // with no price type dialog.
        group.requireView().findViewById(R.id.card_group_button1).performClick(); // WZ
        MenuScreens.newDocumentInSection(menu);
        DocumentEditActivity editor = editorAfterCustomer(menu);
        TAppInvent app = (TAppInvent) editor.getApplication();
        assertEquals(DocumentType.dtWZ, app.currentDocument.documentType);

        // the header: price level 3, discount 10 %
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Clicking the header's price level value opens the PriceLevel dialog as a child of the
        // navigator fragment.
        editor.navigatorFragment.priceLevelValue.performClick();
        DialogFragment[] levels = new DialogFragment[1];
        assertTrue("the price levels are offered", FreshInstall.runUntil(() -> (levels[0] = (DialogFragment) editor.navigatorFragment
                .getChildFragmentManager().findFragmentByTag("PriceLevel")) != null && levels[0].getDialog() != null, 3000));
        // Position 2 is zero-based, so the third level is chosen: milk's third net price 3.00
        // becomes 3.00 × 1.23 = 3.69 and bread's 5.00 becomes 6.15.
        MenuScreens.tap((RecyclerView) levels[0].getDialog().findViewById(R.id.list), 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.navigatorFragment.priceInfoView.performClick();
        DiscountRateDialog[] discount = new DiscountRateDialog[1];
        assertTrue("the discount is asked", FreshInstall.runUntil(() -> (discount[0] = (DiscountRateDialog) editor
                .getSupportFragmentManager().findFragmentByTag("DiscountRateDialog")) != null && discount[0].getDialog() != null, 3000));
        // The rate is typed as a plain number of percent, 10.
        discount[0].rateField.setText("10");
        discount[0].getDialog().findViewById(R.id.positiveButton).performClick();
        // The condition is never true, so this only spends 300 ms letting the rate reach the
        // header before lines are added.
        FreshInstall.runUntil(() -> false, 300);

        // The dialog shows the level 3 price with VAT and before the discount, the same value the
        // saved line keeps as its price.
        assertEquals("3.69", added(editor, MILK, "2"));
        assertEquals("6.15", added(editor, BREAD, "3"));
        Document saved = saved(editor);
        assertEquals(2, saved.items.size());
        ReceiptItem2 milk = (ReceiptItem2) saved.items.get(0);
        ReceiptItem2 bread = (ReceiptItem2) saved.items.get(1);
        assertAmount("3.69", milk.price);
        assertAmount("6.15", bread.price);
        // Each line carries the header's discount of 10, not an amount computed per line.
        assertAmount("10", milk.discountValue);
        assertAmount("10", bread.discountValue);
        // 2 × 3.69 = 7.38 and 3 × 6.15 = 18.45 make 25.83; less 10 % that is 23.247, and the two
        // saved gross totals sum to 23.25.
        assertAmount("23.25", milk.totalGross.add(bread.totalGross));
    }
}
