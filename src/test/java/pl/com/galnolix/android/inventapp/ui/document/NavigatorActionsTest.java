/*
 * Drives the document editor's actions menu and checks what it leads to. chosenFromActions opens
 * the popup from the navigator's right button, finds its ListView with findList, and clicks the
 * item whose text equals the given title; the two order tests then work with the parameter dialogs
 * it opens in the navigator fragment's child fragment manager. answeredYesUntil confirms each
 * visible AlertDialog until a condition holds, and is used both to save an order and to import a
 * set in the completion screen. The set test runs from import, through its sheet and editor, to
 * the save that must post one counted line to the server. The server field is closed by stopServer
 * after each test.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.ComplementActivity;
import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentCompletionHeaderListToImport;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogSwitch;
import testserver.BackOfficeServer;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's actions menu (the navigator's right button): a new customer order's document parameters set its stock
 * reservation, which it is saved with, and its sales without stock, which starts as the back office's; a set of goods being completed is saved from it, and its counted lines go to
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorActionsTest {
    /**
     * The code of product 11 in the set test, scanned in the editor to count one piece.
     */
    private static final String CODE = "5900000000017";
    /**
     * Created by each test and closed in stopServer, so a failed test does not leave it open.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /** The editor's actions menu opened and its item of the given title chosen. */
    static void chosenFromActions(DocumentEditActivity editor, String title) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        // The actions menu is a PopupWindow, and the application shadow returns the latest one
        // shown, which is expected to be the menu just opened.
        editor.navigatorFragment.requireView().findViewById(R.id.button_right).performClick();
        PopupWindow actions = shadowOf(editor.getApplication()).getLatestPopupWindow();
        ListView items = findList(actions.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by the string form of the adapter's item, so the title must equal
            // that text exactly, as it would with a resource string.
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                // The condition never holds, so this only gives the chosen action 300 ms to start
                // before the caller looks for what it opens.
                FreshInstall.runUntil(() -> false, 300);
                return;
            }
        }
        // Reached only when no item's text equals the title.
        throw new AssertionError("no action " + title);
    }

    /**
     * Depth-first search: returns the view itself when it is a ListView, otherwise the first
     * ListView among its descendants in child order, otherwise null; a null view also gives null
     * because instanceof is false.
     */
    public static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers yes to each question the app asks until the condition holds. */
    private static boolean answeredYesUntil(java.util.function.BooleanSupplier done) throws Exception {
        return FreshInstall.runUntil(() -> {
            // The condition is checked before any dialog is touched, so a question that appears
            // after it already holds is left open.
            if (done.getAsBoolean()) return true;
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            // Only the latest dialog is looked at, and only an AlertDialog that is showing with a
            // visible positive button is confirmed; any other dialog gets no answer, and the
            // condition then times out after twenty seconds.
            if (shown instanceof AlertDialog && shown.isShowing() && ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return false;
        }, 20000);
    }

    @Test
    public void aNewCustomerOrdersParametersSetItsStockReservationWhichItIsSavedWith() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // the back office's setting: customer orders reserve stock
        server.list("Parametry").add(BackOfficeServer.row("Grupa", "Sprzedaz", "Nazwa", "SprzedazZamOdbBlokujeStany", "Wartosc", "1"));
        server.list("Towary").add(BackOfficeData.product(1001, "Mleko 1L", "5901234123457", "3.50"));
        // startedWith comes from DocumentViewTest and gives the started app for this server.
        TAppInvent app = DocumentViewTest.startedWith(server);
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtOrderFromCustomer);
        Document order = app.currentDocument;

        // The title is read from the string resource so that it matches the menu item's text in
        // the current locale.
        chosenFromActions(editor, app.getString(R.string.title_document_parameters));
        DialogBasicList[] parameters = new DialogBasicList[1];
        // Dialogs opened from the actions belong to the navigator fragment's child fragment
        // manager, not to the activity's.
        assertTrue("the document's parameters are offered", FreshInstall.runUntil(() -> (parameters[0] = (DialogBasicList) editor.navigatorFragment
                .getChildFragmentManager().findFragmentByTag("DocumentParameters")) != null && parameters[0].getDialog() != null, 5000));
        MenuScreens.tap(parameters[0].getDialog().findViewById(R.id.list), 0); // the stock reservation
        DialogSwitch[] reservation = new DialogSwitch[1];
        assertTrue("the reservation is asked", FreshInstall.runUntil(() -> (reservation[0] = (DialogSwitch) editor.navigatorFragment
                .getChildFragmentManager().findFragmentByTag("stockReservation")) != null && reservation[0].getDialog() != null, 5000));
        ((androidx.appcompat.widget.SwitchCompat) reservation[0].getDialog().findViewById(R.id.swFilters)).setChecked(true);
        reservation[0].getDialog().findViewById(R.id.btRaportTerminaZapisz).performClick();
        // The reservation reaches the in-memory document as soon as the dialog is saved, before
        // any line is added or the order is saved.
        assertEquals("the order reserves its stock", "1", order.stockReservation);

        DocumentAddItemTest.addByCode(editor, "5901234123457", "3");
        assertTrue("the line is added", FreshInstall.runUntil(() -> order.itemCount() == 1, 10000));
        // As in chosenFromActions, the clock is moved on two seconds before the next button press.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.navigatorFragment.confirmButton.performClick();
        // The order counts as saved once it has a database id and is no longer dirty; any question
        // asked on the way is answered yes.
        assertTrue("the order is saved", answeredYesUntil(() -> order.receiptId > 0 && !order.dirty));
        // The receipt is reloaded from the database, so the check covers the stored value rather
        // than the in-memory document.
        assertEquals("it is saved with the reservation", "1", app.database.loadReceipt2(order.receiptId).stockReservation);
    }

    @Test
    public void aNewOrderStartsWithTheBackOfficesSalesWithoutStockModeWhichItsParametersChange() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // the back office blocks sales of goods without stock
        server.list("Parametry").add(BackOfficeServer.row("Grupa", "Sprzedaz", "Nazwa", "SprzedazPrzyBrakuTowaru", "Wartosc", "0"));
        TAppInvent app = DocumentViewTest.startedWith(server);
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtOrderFromCustomer);
        Document order = app.currentDocument;

        chosenFromActions(editor, app.getString(R.string.title_document_parameters));
        DialogBasicList[] parameters = new DialogBasicList[1];
        assertTrue("the document's parameters are offered", FreshInstall.runUntil(() -> (parameters[0] = (DialogBasicList) editor.navigatorFragment
                .getChildFragmentManager().findFragmentByTag("DocumentParameters")) != null && parameters[0].getDialog() != null, 5000));
        // The back office's parameter set here is SprzedazPrzyBrakuTowaru, with no reservation
        // parameter, and the list then holds one entry, so row 0 is the sales limitation.
        MenuScreens.tap(parameters[0].getDialog().findViewById(R.id.list), 0); // the sales limitation, the only entry
        DialogBasicList[] limitation = new DialogBasicList[1];
        assertTrue("the sales limitation is asked", FreshInstall.runUntil(() -> (limitation[0] = (DialogBasicList) editor.navigatorFragment
                .getChildFragmentManager().findFragmentByTag("SalesWithoutStock")) != null && limitation[0].getDialog() != null, 5000));
        // The preselected value is 0, the same as the Wartosc the back office sent for
        // SprzedazPrzyBrakuTowaru.
        assertEquals("the back office's mode is the chosen one", 0, limitation[0].selectedValue);
        // Tapping row 2 sets the document's salesWithoutStock to "2" at once; this order is never
        // saved in the test.
        MenuScreens.tap(limitation[0].getDialog().findViewById(R.id.list), 2); // sales of goods without stock allowed
        assertEquals("2", order.salesWithoutStock);
    }

    @Test
    public void savingASetBeingCompletedSendsItsCountedLines() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "tester");
        server.list("Towary").add(BackOfficeData.product(11, "Sok jabłkowy", CODE, "4.06"));
        server.list("Kontrahenci").add(BackOfficeData.customer(1, "Odbiorca", "Opole", "7540000001"));
        // the server's set of goods to complete for customer 1 (inventory data, type 156): two of product 11
        Date now = new Date();
        // Both rows share type 156, DokId 600 and the document number, which lets the listed
        // header import this document.
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 156, "DokId", 600, "NrDok", "ZB 1/2026",
                "CzasDokumentu", now, "KontrId", 1, "Razem", new BigDecimal("8.12"), "Opcja1", 0));
        // The text tables are empty and PozDok holds one line: product 11, 2 pieces at 4.06 before
        // and after discount, which matches the header total of 8.12 (2 × 4.06); Dok gives MagId
        // 77, which the saved header is later expected to carry.
        server.list("Dokumenty").add(BackOfficeServer.row("TypDokumentu", 156, "DokId", 600, "NrDok", "ZB 1/2026",
                "CzasDokumentu", now, "KontrId", 1, "TekstDok", new BackOfficeServer.Table("S", new ArrayList<>()),
                "TekstPoz", new BackOfficeServer.Table("S", new ArrayList<>()),
                "PozDok", new ArrayList<Object>(Collections.singletonList(BackOfficeServer.row("TowId", 11, "Kolejnosc", 1,
                        "IloscPlus", new BigDecimal("2"), "CenaPoRab", new BigDecimal("4.06"), "CenaPrzedRab", new BigDecimal("4.06")))),
                "Dok", BackOfficeServer.row("DokId", 600, "UzId", 5, "MagId", 77, "Aktywny", 1, "TypDok", 156, "Data", now)));
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.loggedInAfterDownload(server);

        // imported in the completion screen
        ComplementActivity complement = Robolectric.buildActivity(ComplementActivity.class, new Intent(app, ComplementActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        complement.findViewById(R.id.document_filter_apply).performClick();
        DocumentCompletionHeaderListToImport[] headers = new DocumentCompletionHeaderListToImport[1];
        // The wait requires the import container to hold the header list and its adapter to list
        // exactly the one set.
        assertTrue("the set is listed", FreshInstall.runUntil(() -> complement.getSupportFragmentManager().findFragmentById(R.id.container_import_screen)
                instanceof DocumentCompletionHeaderListToImport && (headers[0] = (DocumentCompletionHeaderListToImport) complement
                .getSupportFragmentManager().findFragmentById(R.id.container_import_screen)).adapter.getItemCount() == 1, 15000));
        // The set's row is tapped, and closing the list then goes through yes answers until the
        // container shows the completion list, which means the import happened.
        MenuScreens.tap(headers[0].recyclerView, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        headers[0].getView().findViewById(R.id.document_button_close).performClick();
        assertTrue("the set is imported", answeredYesUntil(() -> complement.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof CompletionDocumentList));

        // completed from its sheet in the list of sets: a scanned piece counted
        DocumentListFragment list = DocumentFilterTest.browse(app, DocumentType.dtInventData);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MenuScreens.tap(list.recyclerView, 0);
        DocumentViewDialog[] sheet = new DocumentViewDialog[1];
        // The sheet is the first DocumentViewDialog among the list's parent fragments, and it is
        // ready once its document is loaded and its container is visible.
        assertTrue("its sheet is shown", FreshInstall.runUntil(() -> (sheet[0] = (DocumentViewDialog) list.getParentFragmentManager()
                .getFragments().stream().filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null)) != null
                && sheet[0].document != null && sheet[0].container.getVisibility() == View.VISIBLE, 10000));
        // The sheet's button starts the next screen; nextScreen waits for the started Intent, and
        // the editor is built from it.
        sheet[0].printButton.performClick();
        Intent next = DocumentSetup.nextScreen(list.requireActivity(), 15000);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        editor.postUiMessage(CODE);
        ReceiptItem2 line = (ReceiptItem2) app.currentDocument.getItems().get(0);
        assertTrue("the scan counts the product", FreshInstall.runUntil(() -> line.realQuantity != null, 10000));

        // saved from the actions: the counted piece goes to the server (a frozen inventory of the counted lines)
        int held = server.list("Dokumenty").size();
        chosenFromActions(editor, app.getString(R.string.action_save));
        // The server's call log is the failure message, and any question asked by the save is
        // answered yes.
        assertTrue(server.calls.toString(), answeredYesUntil(() -> server.list("Dokumenty").size() == held + 1));
        Map<String, Object> sent = server.list("Dokumenty").get(held);
        // The saved header carries MagId 77, taken from the imported set's Dok row.
        assertEquals(77, ((Map<?, ?>) ((Map<?, ?>) sent.get("Header")).get("HeaderData")).get("MagId"));
        List<?> lines = (List<?>) sent.get("Items");
        assertEquals(1, lines.size());
        Map<?, ?> counted = (Map<?, ?>) ((Map<?, ?>) lines.get(0)).get("ItemData");
        assertEquals(11, counted.get("TowId"));
        // Ilosc is 1, the one scanned piece, rather than the 2 pieces of the set's line.
        assertEquals("the counted quantity, not the ordered one", 0, BigDecimal.ONE.compareTo((BigDecimal) counted.get("Ilosc")));
    }
}
