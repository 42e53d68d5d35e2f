/*
 * Tests drive the app under Robolectric against a local back-office server stub, and each test
 * starts from loggedIn(), which seeds the stub and returns the menu screen after the download and
 * the login. The first test taps the completion download card twice and reads the device database,
 * so it can see whether the sets were stored more than once. The second imports both sets
 * together, accepts the merge and scans one unit of each product in the editor. It then closes the
 * document through the filter and document-list dialogs and checks that server document 602
 * received counted quantities. The server field is shared between loggedIn() and the @After hook.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import testserver.BackOfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sets of goods to complete (type 156) waiting on the back-office server for one customer, after a download and an
 * operator's login: the completion section's download card brings them to the device, once however often it is
 * tapped; two sets chosen together in the import list are merged into one, completed, and end as a set does: the
 * collective completion filter lists the customer's documents on the server, and the one chosen gets the counted
 * quantities.
 */
@RunWith(RobolectricTestRunner.class)
public class SetCompletionTest {
    /**
     * Set by loggedIn(). It stays null if a test fails before the stub is built, which is why the
     * close below is guarded.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /** The server with its lists, the operator "jan", two products, customer 1, and its sets ZB 1/2026 and ZB 2/2026 waiting. */
    private MenuActivity loggedIn() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "jan");
        server.list("Towary").add(BackOfficeData.product(11, "Sok jabłkowy", OrderCompletionTest.APPLE, "4.99"));
        server.list("Towary").add(BackOfficeData.product(12, "Sok wiśniowy", OrderCompletionTest.CHERRY, "4.99"));
        server.list("Kontrahenci").add(BackOfficeData.customer(1, "Odbiorca", "Opole", "7540000001"));
        // Each set carries one of the two products, so the merged set covers both of them.
        OrderCompletionTest.held(server, 156, 600, "ZB 1/2026", 11);
        OrderCompletionTest.held(server, 156, 601, "ZB 2/2026", 12);
        BackOfficeData.started(server);
        // Everything is seeded before this call, so the download it performs sees all of it.
        return BackOfficeData.loggedInAfterDownload(server);
    }

    @Test
    public void theDownloadCardBringsTheDocumentsWaitingForCompletion() throws Exception {
        MenuActivity menu = loggedIn();
        android.view.View card = OrderCompletionTest.section(menu).findViewById(R.id.card_complement_download);
        // The expected text is built from the app's own string resource with a count of 2 and the
        // joined numbers, so the match does not depend on the translation.
        String told = menu.getString(R.string.complement_documents_list, 2, "ZB 1/2026, ZB 2/2026");
        // Two passes: if the second download added copies, the query below would return more than
        // two rows.
        for (int download = 0; download < 2; download++) { // the second finds them on the device
            card.performClick();
            assertTrue("the card tells what it brought", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(told), 20000));
            // Keeps confirming until the card's dialog has gone.
            OrderCompletionTest.answerYesWhileAsked(() -> !SettingsScreens.dialogShows(told));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        }
        List<String> stored = new ArrayList<>();
        // Reads only active rows of type 156, ordered by number, so the list compares directly
        // with the expected pair.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(menu.getDatabasePath("Inventapp.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT DocNr FROM Receipt WHERE Type = ? AND IsActive = 1 ORDER BY DocNr", new String[]{"156"})) {
            while (c.moveToNext()) stored.add(c.getString(0));
        }
        assertEquals(Arrays.asList("ZB 1/2026", "ZB 2/2026"), stored);
    }

    @Test
    public void twoSetsImportedTogetherEndAsASetDoes() throws Exception {
        MenuActivity menu = loggedIn();
        // Returns the import list once it shows both sets.
        CompletionDocumentList list = OrderCompletionTest.imported(menu, 2);
        // Added only after the import, so this document is on the server when the filter searches
        // later; it holds both products.
        OrderCompletionTest.held(server, 2, 602, "WZ 5/2026", 11, 12); // the customer's document the sets complete
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MenuScreens.tap(list.recyclerView, 0);
        MenuScreens.tap(list.recyclerView, 1);
        // With two rows selected, cancelling the list leads to the merge question.
        list.getView().findViewById(R.id.imb_cancel).performClick();
        // the two sets are merged into one
        String merge = menu.getString(R.string.answer_close_merge_merge);
        // Matches the positive button's text, so other dialogs that happen to be showing are not
        // mistaken for the merge offer.
        assertTrue("the app offers to merge them", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && merge.contentEquals(((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).getText()), 15000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The editor is built by hand from the intent the list started, because Robolectric does
        // not launch activities on its own.
        Intent next = DocumentSetup.nextScreen(list.requireActivity(), 15000);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        // A condition that is never true just runs the main loop for the given number of
        // milliseconds.
        FreshInstall.runUntil(() -> false, 300);
        // One scan of each product, one unit apiece.
        editor.postUiMessage(OrderCompletionTest.APPLE);
        editor.postUiMessage(OrderCompletionTest.CHERRY);
        FreshInstall.runUntil(() -> false, 2000);

        // As after the download, the clock moves on before the next tap.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        editor.navigatorFragment.getView().findViewById(R.id.button_cancel).performClick();
        // Confirms any question until the filter dialog's fragment is present.
        OrderCompletionTest.answerYesWhileAsked(() -> editor.getSupportFragmentManager().findFragmentByTag("DialogCCFilterDocument") != null);
        // A one-element array lets the lambda hand back the fragment it found.
        DialogCCFilterDocument[] filter = new DialogCCFilterDocument[1];
        assertTrue("the collective completion filter opens", FreshInstall.runUntil(() -> (filter[0] = (DialogCCFilterDocument) editor
                .getSupportFragmentManager().findFragmentByTag("DialogCCFilterDocument")) != null && filter[0].getDialog() != null, 10000));
        filter[0].getDialog().findViewById(R.id.button_filter_ok).performClick();
        DialogSimpleDocumentList[] found = new DialogSimpleDocumentList[1];
        // Exactly one row is expected: document 602, the only one seeded for the customer.
        assertTrue("the customer's document on the server is listed", FreshInstall.runUntil(() -> (found[0] = (DialogSimpleDocumentList) editor
                .getSupportFragmentManager().findFragmentByTag("DialogSimpleDocumentList")) != null && found[0].getDialog() != null
                && found[0].adapter.getItemCount() == 1, 15000));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        found[0].getDialog().findViewById(R.id.button_document_list_select_all).performClick(); // select all
        found[0].getDialog().findViewById(R.id.button_document_list_import).performClick(); // import
        // The stub's live map for document 602, which the loop on the next line polls until
        // counted quantities arrive.
        Map<String, Object> wz = OrderCompletionTest.held(server, 602);
        OrderCompletionTest.answerYesWhileAsked(() -> wz.containsKey("IlosciRzeczywiste"));
        // On failure, the message lists the calls the app made to the stub.
        assertTrue(server.calls.toString(), wz.containsKey("IlosciRzeczywiste"));
        Map<?, ?> counted = (Map<?, ?>) ((List<?>) wz.get("IlosciRzeczywiste")).get(0);
        // One unit of each product was scanned, so the first counted entry reads "1".
        assertEquals("the server's document gets the counted quantity", "1", counted.get("Tekst"));
    }
}
