/*
 * Runs whole completion flows from the main menu against a back-office server, starting from a
 * download and an operator's login. loggedIn fills the server and returns the menu, and held adds
 * documents to the server or reads them back. section, imported and completedTogether walk the
 * screens in that order. scannedAndFinished scans and finishes a completion, and
 * answerYesWhileAsked presses every positive button until a condition on the server or the app
 * holds. The server field is set by loggedIn and closed after each test; the static
 * package-visible helpers take the menu or the server as arguments.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentBrowseActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.ui.document.NavigatorActionsTest;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import testserver.BackOfficeServer;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Completion from the main menu's completion card, after a download from the back-office server and an operator's
 * login: customer orders imported in the completion screen and completed one after the other (their products
 * scanned, finished, every question answered yes) each tell the server that they are completed; two orders of the
 * customer completed together are in progress and offer their actions (send, finish); the view sheet's
 * complete button shows only on a document to complete; a server too old for completions is named with its version.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCompletionTest {
    /**
     * Barcodes of products 11 and 12 that loggedIn adds; scannedAndFinished scans both.
     */
    static final String APPLE = "5900000000017";
    static final String CHERRY = "5900000000024";
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /**
     * A document of the type held by the server for customer 1 in warehouse 77, made by operator 5, one of each
     * product: its header (waiting for completion) and its body.
     */
    static void held(BackOfficeServer server, int type, int id, String number, int... products) {
        // Each call adds a header and a body with the same DokId, number and time; for example,
        // products 11, 12 give two lines of one piece at 4.99.
        Date now = new Date();
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", type, "DokId", id, "NrDok", number,
                "CzasDokumentu", now, "KontrId", 1, "Razem", new BigDecimal("9.98"), "Opcja1", 0));
        List<Object> lines = new ArrayList<>();
        for (int product : products) {
            // Kolejnosc is the list size before the add plus one, so lines are numbered from 1 in
            // the order of the products.
            lines.add(BackOfficeServer.row("TowId", product, "Kolejnosc", lines.size() + 1, "IloscPlus", BigDecimal.ONE,
                    "CenaPoRab", new BigDecimal("4.99"), "CenaPrzedRab", new BigDecimal("4.99")));
        }
        // MagId 77 and UzId 5 are fixed for every body this helper makes.
        server.list("Dokumenty").add(BackOfficeServer.row("TypDokumentu", type, "DokId", id, "NrDok", number,
                "CzasDokumentu", now, "KontrId", 1, "TekstDok", new BackOfficeServer.Table("S", new ArrayList<>()),
                "TekstPoz", new BackOfficeServer.Table("S", new ArrayList<>()), "PozDok", lines,
                "Dok", BackOfficeServer.row("DokId", id, "UzId", 5, "MagId", 77, "Aktywny", 1, "TypDok", type, "Data", now)));
    }

    /** The server's document with the id, as it holds it now. */
    static Map<String, Object> held(BackOfficeServer server, int id) {
        // The id is boxed so equals compares it with the stored DokId; returns null when no body
        // has it.
        return server.list("Dokumenty").stream().filter(d -> Integer.valueOf(id).equals(d.get("DokId"))).findFirst().orElse(null);
    }

    /** The server (of the version) with its lists, the operator "jan", two products and customer 1; the menu after a download and the login. */
    private MenuActivity loggedIn(int... version) throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", version);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "jan");
        server.list("Towary").add(BackOfficeData.product(11, "Sok jabłkowy", APPLE, "4.99"));
        server.list("Towary").add(BackOfficeData.product(12, "Sok wiśniowy", CHERRY, "4.99"));
        server.list("Kontrahenci").add(BackOfficeData.customer(1, "Odbiorca", "Opole", "7540000001"));
        // Called after every list is filled, so the download below finds the operator, both
        // products and the customer.
        BackOfficeData.started(server);
        return BackOfficeData.loggedInAfterDownload(server);
    }

    @Test
    public void eachCompletedOrderTellsTheServer() throws Exception {
        MenuActivity menu = loggedIn(7, 9, 65, 200);
        // The orders are put on the server after the download; the completion screen still finds
        // them because it requests headers when its filter is applied.
        held(server, 49, 501, "ZK 1/2026", 11, 12);
        held(server, 49, 503, "ZK 3/2026", 11, 12);
        // Imports both orders; each round of the loop then completes one of them.
        CompletionDocumentList list = imported(menu, 2);
        for (int id : new int[]{501, 503}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Rows still in selectedIds are tapped again to drop them from the choice, so only
            // this round's order is chosen.
            for (int i = 0; i < list.presenter.getItemCount(); i++) {
                if (list.presenter.selectedIds.contains(list.presenter.getItem(i).receiptId)) MenuScreens.tap(list.recyclerView, i); // the order chosen before
            }
            for (int i = 0; i < list.presenter.getItemCount(); i++) {
                // A local document's externalId holds the server's DokId, which picks this round's
                // order.
                if (list.presenter.getItem(i).externalId == id) MenuScreens.tap(list.recyclerView, i);
            }
            // Kept so the poll below can tell the start question from a dialog left over.
            android.app.Dialog listed = ShadowDialog.getLatestDialog();
            list.getView().findViewById(R.id.imb_cancel).performClick();
            assertTrue("the completion asks how to start", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() != listed
                    && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 15000));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Kompletacja
            // DocumentSetup.nextScreen yields the intent the answer started; the editor is built
            // from it, since Robolectric records started activities without launching them.
            DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class,
                    DocumentSetup.nextScreen(list.requireActivity(), 15000)).setup().get();
            FreshInstall.runUntil(() -> false, 300);
            scannedAndFinished(editor);
            // the round ends when the app is done with it: no question or progress window left
            answerYesWhileAsked(() -> held(server, id).containsKey("Status")
                    && ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
            // Status 6 on the server's body is the completed state; the poll before waits until
            // Status exists and no dialog is showing.
            assertEquals("the server's order " + id + " is completed", 6, held(server, id).get("Status"));
        }
    }

    @Test
    public void twoOrdersCompletedTogetherOfferToBeSentOrFinished() throws Exception {
        MenuActivity menu = loggedIn(7, 9, 65, 200);
        held(server, 49, 501, "ZK 1/2026", 11);
        held(server, 49, 503, "ZK 3/2026", 12);
        // completedTogether imports both orders and opens them in one editor.
        DocumentEditActivity editor = completedTogether(menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        // button_right opens a popup of actions, read back from the shadow application.
        editor.navigatorFragment.requireView().findViewById(R.id.button_right).performClick();
        android.widget.PopupWindow actions = shadowOf(menu.getApplication()).getLatestPopupWindow();
        assertNotNull("the completion's actions are offered", actions);
        android.widget.ListView items = NavigatorActionsTest.findList(actions.getContentView());
        // Exactly two actions, send then finish, in that order.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals(menu.getString(R.string.menu_send), String.valueOf(items.getAdapter().getItem(0)));
        assertEquals(menu.getString(R.string.button_finish), String.valueOf(items.getAdapter().getItem(1)));
    }

    @Test
    public void twoOrdersCompletedTogetherSendEachItsCountedQuantities() throws Exception {
        MenuActivity menu = loggedIn(7, 9, 65, 200);
        // One product per order, so each gets a single counted line.
        held(server, 49, 507, "ZK 7/2026", 11);
        held(server, 49, 509, "ZK 9/2026", 12);
        DocumentEditActivity editor = completedTogether(menu);
        scannedAndFinished(editor);
        // Waits until both server bodies carry counted quantities.
        answerYesWhileAsked(() -> held(server, 507).containsKey("IlosciRzeczywiste") && held(server, 509).containsKey("IlosciRzeczywiste"));
        for (int id : new int[]{507, 509}) {
            assertTrue(server.calls.toString(), held(server, id).containsKey("IlosciRzeczywiste"));
            // The first counted entry of each order; Tekst carries the quantity as text, 1 for the
            // single scan.
            Map<?, ?> counted = (Map<?, ?>) ((List<?>) held(server, id).get("IlosciRzeczywiste")).get(0);
            assertEquals("the server's order " + id + " gets its counted quantity", "1", counted.get("Tekst"));
        }
    }

    /** One of each ordered product scanned on the completion's editor, then its finish tapped. */
    private static void scannedAndFinished(DocumentEditActivity editor) throws Exception {
        editor.postUiMessage(APPLE);
        editor.postUiMessage(CHERRY);
        // Two seconds of looper time let both scans be processed before the finish.
        FreshInstall.runUntil(() -> false, 2000);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the double-tap guard
        editor.navigatorFragment.getView().findViewById(R.id.button_cancel).performClick();
    }

    /** The two imported orders of the customer, chosen together and completed as one: the editor of the completion. */
    private DocumentEditActivity completedTogether(MenuActivity menu) throws Exception {
        CompletionDocumentList list = imported(menu, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Taps every row not yet chosen, so both orders end up selected whatever the import left
        // chosen.
        for (int i = 0; i < list.presenter.getItemCount(); i++) {
            if (!list.presenter.selectedIds.contains(list.presenter.getItem(i).receiptId)) MenuScreens.tap(list.recyclerView, i);
        }
        list.getView().findViewById(R.id.imb_cancel).performClick();
        Intent[] next = new Intent[1];
        // Answers yes until an intent with a component has been started; the array carries that
        // intent out of the lambda.
        answerYesWhileAsked(() -> (next[0] = shadowOf(list.requireActivity()).getNextStartedActivity()) != null && next[0].getComponent() != null);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next[0]).setup().get();
        FreshInstall.runUntil(() -> false, 300);
        return editor;
    }

    @Test
    public void theSheetsCompleteButtonShowsOnlyOnADocumentToComplete() throws Exception {
        MenuActivity menu = loggedIn(7, 9, 65, 200);
        // Type 156 ZB 1/2026 is the set to complete; the dtInventData document saved next is made
        // locally.
        held(server, 156, 600, "ZB 1/2026", 11);
        imported(menu, 1);
        TAppInvent app = (TAppInvent) menu.getApplication();
        SavedDocuments.save(app, DocumentType.dtInventData); // a set made on the device
        // The browse screen lists dtInventData documents, chosen by passing that type's code as
        // the docType extra.
        DocumentBrowseActivity browse = Robolectric.buildActivity(DocumentBrowseActivity.class,
                new Intent(app, DocumentBrowseActivity.class).putExtra("docType", DocumentType.dtInventData.code)).setup().get();
        DocumentListFragment list = (DocumentListFragment) browse.getSupportFragmentManager().findFragmentByTag("DocumentListFragment");
        // Waits for the refresh to end, both rows and a visible list before tapping.
        assertTrue("both sets are listed", FreshInstall.runUntil(() -> list.adapter != null && !list.swipeRefresh.isRefreshing()
                && list.adapter.getItemCount() == 2 && list.recyclerView.getVisibility() == View.VISIBLE, 10000));
        for (int position = 0; position < 2; position++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Scrolling lays the row out so the tap can reach it.
            list.recyclerView.scrollToPosition(position);
            MenuScreens.tap(list.recyclerView, position);
            DocumentViewDialog[] sheet = new DocumentViewDialog[1];
            // The sheet is found among the parent manager's fragments; its document and a visible
            // container must be there before its button is read.
            assertTrue("its sheet is shown", FreshInstall.runUntil(() -> (sheet[0] = (DocumentViewDialog) list.getParentFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null)) != null
                    && sheet[0].document != null && sheet[0].container.getVisibility() == View.VISIBLE, 10000));
            // Lets pending work on the sheet run for half a second before its button is read.
            FreshInstall.runUntil(() -> false, 500);
            // Rows are told apart by document number, so their order in the list does not matter.
            if ("ZB 1/2026".equals(sheet[0].document.docNumber)) {
                // printButton serves as the complete button here, showing the complete text.
                assertEquals("the set to complete is completed from its sheet", View.VISIBLE, sheet[0].printButton.getVisibility());
                assertEquals(menu.getString(R.string.button_complete), String.valueOf(sheet[0].printButton.getText()));
            } else {
                assertEquals("the set made on the device has nothing to complete", View.GONE, sheet[0].printButton.getVisibility());
            }
            // Dismissing and waiting for removal ensures the next pass finds the new sheet, not
            // this one.
            sheet[0].dismiss();
            FreshInstall.runUntil(() -> !sheet[0].isAdded(), 5000);
        }
    }

    @Test
    public void theCompletionCardNamesTheVersionOfAServerTooOld() throws Exception {
        MenuActivity menu = loggedIn(7, 6, 65, 200);
        FreshInstall.runUntil(() -> menu.findViewById(R.id.card_menu_complement) != null, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu.findViewById(R.id.card_menu_complement).performClick();
        String told = menu.getString(R.string.error_server_too_old_complement, "7.6.65.200");
        assertTrue(told, FreshInstall.runUntil(() -> SettingsScreens.dialogShows(told), 5000));
    }

    /** The completion section the main menu's completion card opens. */
    static MenuActivity section(MenuActivity menu) throws Exception {
        // Waits for the card to exist, then idles past the click guard before tapping it.
        FreshInstall.runUntil(() -> menu.findViewById(R.id.card_menu_complement) != null, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu.findViewById(R.id.card_menu_complement).performClick();
        // card_complement_start appearing shows the section opened.
        assertTrue("the completion section opens", FreshInstall.runUntil(() -> menu.findViewById(R.id.card_complement_start) != null, 3000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return menu;
    }

    /**
     * The completion section's completion screen: its filter applied, the count of server documents listed, all chosen
     * and imported; the list of them it shows then.
     */
    static CompletionDocumentList imported(MenuActivity menu, int count) throws Exception {
        // Starts from the section, so imported works straight after loggedIn.
        section(menu).findViewById(R.id.card_complement_start).performClick();
        // The completion screen is built from the intent the menu's card started.
        ComplementActivity complement = Robolectric.buildActivity(ComplementActivity.class, DocumentSetup.nextScreen(menu, 5000)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        complement.findViewById(R.id.document_filter_apply).performClick();
        DocumentCompletionHeaderListToImport[] headers = new DocumentCompletionHeaderListToImport[1];
        assertTrue("the headers are listed", FreshInstall.runUntil(() -> complement.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof DocumentCompletionHeaderListToImport
                && (headers[0] = (DocumentCompletionHeaderListToImport) complement.getSupportFragmentManager().findFragmentById(R.id.container_import_screen))
                .adapter.getItemCount() == count, 15000));
        // Taps each of the first count rows to choose them all; count must equal the server's
        // headers, or the poll above fails.
        for (int i = 0; i < count; i++) MenuScreens.tap(headers[0].recyclerView, i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        headers[0].getView().findViewById(R.id.document_button_close).performClick();
        assertTrue("the import is confirmed", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null, 15000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CompletionDocumentList[] list = new CompletionDocumentList[1];
        // Waits for the list of imported documents to reach the same count.
        assertTrue("the imported documents are listed", FreshInstall.runUntil(() -> complement.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof CompletionDocumentList
                && (list[0] = (CompletionDocumentList) complement.getSupportFragmentManager().findFragmentById(R.id.container_import_screen)).presenter != null
                && list[0].presenter.getItemCount() == count, 15000));
        return list[0];
    }

    /** Answers yes to each question the app asks until the condition holds (at most 20 s). */
    static void answerYesWhileAsked(BooleanSupplier done) throws Exception {
        // Each pass checks the condition first, so nothing is pressed once it holds; otherwise it
        // presses the visible positive button of the latest showing dialog. The runUntil result is
        // dropped, so callers assert their own outcome afterwards.
        FreshInstall.runUntil(() -> {
            if (done.getAsBoolean()) return true;
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            if (shown instanceof AlertDialog && shown.isShowing()
                    && ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return false;
        }, 20000);
    }
}
