package pl.com.galnolix.android.inventapp.ui.complement;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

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
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentBrowseActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Collective completion: a set of goods to complete for a customer (inventory data, type 156) is imported from the
 * server in the completion screen; chosen in the list of sets, its sheet's complete button opens it in the editor for
 * completion (mode 3), where a scanned product is checked; finishing it (saved, then processed for sending) opens the
 * collective completion filter, which lists the customer's documents on the server; the one chosen there is imported,
 * and the checked quantity goes back to it on the server (aktualizujDokument, by its DokId).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectiveCompletionTest {
    private static final String CODE = "5900000000017";
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /** The server's document for customer 1: its header (list "NaglowkiDokumentow") and its body with two of product 11 ("Dokumenty"). */
    private void held(int type, int id, String number) {
        Date now = new Date();
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", type, "DokId", id, "NrDok", number,
                "CzasDokumentu", now, "KontrId", 1, "Razem", new BigDecimal("9.98"), "Opcja1", 0));
        server.list("Dokumenty").add(BackOfficeServer.row("TypDokumentu", type, "DokId", id, "NrDok", number,
                "CzasDokumentu", now, "KontrId", 1, "TekstDok", new BackOfficeServer.Table("S", new ArrayList<>()),
                "TekstPoz", new BackOfficeServer.Table("S", new ArrayList<>()),
                "PozDok", new ArrayList<Object>(Collections.singletonList(BackOfficeServer.row("TowId", 11, "Kolejnosc", 1,
                        "IloscPlus", new BigDecimal("2"), "CenaPoRab", new BigDecimal("4.99"), "CenaPrzedRab", new BigDecimal("4.99")))),
                "Dok", BackOfficeServer.row("DokId", id, "UzId", 5, "MagId", 77, "Aktywny", 1, "TypDok", type, "Data", now)));
    }

    @Test
    public void finishingAServerSetListsTheCustomersServerDocumentsToComplete() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // the server's lists (warehouse 77), its operator (5), the product 11 and the customer 1, as a download brings them
        BackOfficeData.lists(server);
        BackOfficeData.operator(server, "tester");
        server.list("Towary").add(BackOfficeData.product(11, "Sok jabłkowy", CODE, "4.06"));
        server.list("Kontrahenci").add(BackOfficeData.customer(1, "Odbiorca", "Opole", "7540000001"));
        held(156, 600, "ZB 1/2026");
        held(2, 601, "WZ 5/2026");
        TAppInvent app = BackOfficeData.started(server);
        BackOfficeData.loggedInAfterDownload(server);

        // The completion screen lists the server's documents to complete; the set is chosen and imported.
        ComplementActivity complement = Robolectric.buildActivity(ComplementActivity.class, new Intent(app, ComplementActivity.class)).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        complement.findViewById(R.id.document_filter_apply).performClick();
        DocumentCompletionHeaderListToImport[] headers = new DocumentCompletionHeaderListToImport[1];
        assertTrue("both headers are listed", FreshInstall.runUntil(() -> complement.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof DocumentCompletionHeaderListToImport
                && (headers[0] = (DocumentCompletionHeaderListToImport) complement.getSupportFragmentManager().findFragmentById(R.id.container_import_screen))
                .adapter.getItemCount() == 2, 15000));
        MenuScreens.tap(headers[0].recyclerView, ((unnamed.DocumentRecord) headers[0].adapter.getItem(0)).documentId == 600 ? 0 : 1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        headers[0].getView().findViewById(R.id.document_button_close).performClick();
        assertTrue("the import is confirmed", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null, 15000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the set is imported", FreshInstall.runUntil(() -> complement.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof CompletionDocumentList, 15000));

        // In the list of sets, its sheet's complete button opens it in the editor.
        DocumentBrowseActivity browse = Robolectric.buildActivity(DocumentBrowseActivity.class,
                new Intent(app, DocumentBrowseActivity.class).putExtra("docType", DocumentType.dtInventData.code)).setup().get();
        DocumentListFragment list = (DocumentListFragment) browse.getSupportFragmentManager().findFragmentByTag("DocumentListFragment");
        assertTrue("the set is listed", FreshInstall.runUntil(() -> list.adapter != null && !list.swipeRefresh.isRefreshing()
                && list.adapter.getItemCount() == 1 && list.recyclerView.getVisibility() == View.VISIBLE, 10000));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        MenuScreens.tap(list.recyclerView, 0);
        DocumentViewDialog[] sheet = new DocumentViewDialog[1];
        assertTrue("its sheet is shown", FreshInstall.runUntil(() -> (sheet[0] = (DocumentViewDialog) list.getParentFragmentManager()
                .getFragments().stream().filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null)) != null
                && sheet[0].document != null && sheet[0].container.getVisibility() == View.VISIBLE, 10000));
        sheet[0].printButton.performClick();
        Intent next = DocumentSetup.nextScreen(browse, 15000);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, next).setup().get();
        FreshInstall.runUntil(() -> false, 300);

        editor.postUiMessage(CODE);
        ReceiptItem2 line = (ReceiptItem2) app.currentDocument.getItems().get(0);
        assertTrue("the scan checks the product", FreshInstall.runUntil(() -> line.realQuantity != null, 10000));

        // Finishing the document asks for the customer's documents to complete.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // past the double-tap guards
        editor.navigatorFragment.getView().findViewById(R.id.button_cancel).performClick();
        answerYesWhileAsked(() -> editor.getSupportFragmentManager().findFragmentByTag("DialogCCFilterDocument") != null);
        DialogCCFilterDocument[] filter = new DialogCCFilterDocument[1];
        assertTrue("the collective completion filter opens", FreshInstall.runUntil(() -> (filter[0] = (DialogCCFilterDocument) editor
                .getSupportFragmentManager().findFragmentByTag("DialogCCFilterDocument")) != null && filter[0].getDialog() != null, 10000));
        filter[0].getDialog().findViewById(R.id.button_filter_ok).performClick();
        DialogSimpleDocumentList[] found = new DialogSimpleDocumentList[1];
        assertTrue("the server's document is listed", FreshInstall.runUntil(() -> (found[0] = (DialogSimpleDocumentList) editor
                .getSupportFragmentManager().findFragmentByTag("DialogSimpleDocumentList")) != null && found[0].getDialog() != null
                && found[0].adapter.getItemCount() == 1, 15000));
        assertEquals(601, ((unnamed.DocumentRecord) found[0].adapter.getItem(0)).documentId);

        // Choosing it and importing it settles the checked quantity on it and sends that back to the server.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        found[0].getDialog().findViewById(R.id.button_document_list_select_all).performClick(); // select all
        found[0].getDialog().findViewById(R.id.button_document_list_import).performClick(); // import
        java.util.Map<String, Object> wz = server.list("Dokumenty").get(1);
        answerYesWhileAsked(() -> wz.containsKey("IlosciRzeczywiste"));
        assertTrue(server.calls.toString(), wz.containsKey("IlosciRzeczywiste"));
        java.util.Map<?, ?> counted = (java.util.Map<?, ?>) ((java.util.List<?>) wz.get("IlosciRzeczywiste")).get(0);
        assertEquals("the server's document gets them", 601, counted.get("DokId"));
        assertEquals("1", counted.get("Tekst"));
    }

    /** Answers yes to each question the app asks until the condition holds (at most 20 s). */
    private static void answerYesWhileAsked(java.util.function.BooleanSupplier done) throws Exception {
        FreshInstall.runUntil(() -> {
            if (done.getAsBoolean()) return true;
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (shown instanceof AlertDialog && shown.isShowing()
                    && ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == android.view.View.VISIBLE) {
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return false;
        }, 20000);
    }
}
