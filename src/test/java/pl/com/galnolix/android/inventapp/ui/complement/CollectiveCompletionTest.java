package pl.com.galnolix.android.inventapp.ui.complement;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentCompletionNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Collective completion from the editor: a local-edit completion document waiting for completion, reopened for
 * completion (mode 3), takes a scanned product through the completion item dialog; finishing it (saved, then
 * processed for sending) opens the collective completion filter, which lists the customer's documents on the server;
 * the one chosen there is imported, and the checked quantity goes back to it on the server (aktualizujDokument, by its
 * DokId).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectiveCompletionTest {
    private static final String CODE = "5900000000017";
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void finishingALocalCompletionListsTheCustomersServerDocumentsToComplete() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 2, "DokId", 601, "NrDok", "WZ 5/2026",
                "CzasDokumentu", new Date(), "KontrId", 1, "Razem", new BigDecimal("9.98"), "Opcja1", 0));
        server.list("Dokumenty").add(BackOfficeServer.row("TypDokumentu", 2, "DokId", 601, "NrDok", "WZ 5/2026",
                "CzasDokumentu", new Date(), "KontrId", 1, "TekstDok", new BackOfficeServer.Table("S", new ArrayList<>()),
                "TekstPoz", new BackOfficeServer.Table("S", new ArrayList<>()),
                "PozDok", new ArrayList<Object>(Collections.singletonList(BackOfficeServer.row("TowId", 11, "Kolejnosc", 1,
                        "IloscPlus", new BigDecimal("2"), "CenaPoRab", new BigDecimal("4.99"), "CenaPrzedRab", new BigDecimal("4.99")))),
                "Dok", BackOfficeServer.row("DokId", 601, "UzId", 3, "MagId", 1, "Aktywny", 1, "TypDok", 2, "Data", new Date())));
        TAppInvent app = DocumentSetup.started();
        InventApp.getPrefs().edit().putString("DataExchange/Host", server.address()).putBoolean("DataExchange/SSLActive", false)
                .putString("DataExchange/Password", "tajne").putString("Basic/AccountName", "sklep1")
                .putString("DataExchange/Timeout", "10").commit();
        SavedDocuments.loggedIn(app);
        unnamed.Product juice = CatalogData.addProduct(app, "Sok jabłkowy", CODE, "4.99");
        long customer = DocumentSetup.insert(app, "Customer", "Name", "Odbiorca", "IsCustomer", 1, "IsActive", 1, "ExternalId", "1");
        long store = DocumentSetup.insert(app, "Store", "Name", "Magazyn", "Number", 1, "ExternalId", "1");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Inventapp.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE Operator SET ExternalId = ? WHERE LoginName = ?", new Object[]{"3", "tester"});
            db.execSQL("UPDATE Product SET ExternalId = ? WHERE ProductId = ?", new Object[]{"11", juice.productId});
        }
        app.setCurrentUser(app.database.getOperatorById(app.currentUser.operatorId));
        // the store the operator works in, chosen after the login (the server's warehouse 1)
        server.list("Magazyny").add(BackOfficeServer.row("MagId", 1, "Nazwa", "Magazyn", "Numer", 1));
        app.setActiveStore(app.database.getStore((int) store));

        // The local-edit completion document for the customer, reopened for completion as the document list does.
        app.startDocument(DocumentType.dtLocalEditCompletion, app.database.findCustomer((int) customer), 0, -1, false, 3);
        app.currentDocument.documentPurpose = 2; // waiting for completion, as read back with its purpose (DescDocumentPurpose)
        Intent open = new Intent(app, DocumentEditActivity.class).putExtra("isNewDocument", false);
        DocumentEditActivity editor = Robolectric.buildActivity(DocumentEditActivity.class, open).setup().get();
        FreshInstall.runUntil(() -> false, 300);

        editor.postUiMessage(CODE);
        DialogFragment[] item = new DialogFragment[1];
        assertTrue("the completion item dialog opens", FreshInstall.runUntil(() -> (item[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("AddProductDialogFragment")) != null
                && item[0].getDialog() != null && item[0].getDialog().isShowing(), 10000));
        assertTrue(String.valueOf(item[0]), item[0] instanceof DocumentCompletionNetItemAddDialog);
        ((TextView) item[0].getDialog().findViewById(R.id.quantity_im1)).setText("2");
        ((AlertDialog) item[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the line is added", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));

        // Finishing the document asks for the customer's documents to complete.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // past the double-tap guards
        editor.navigatorFragment.getView().findViewById(R.id.button_cancel).performClick();
        answerYesWhileAsked(() -> editor.getSupportFragmentManager().findFragmentByTag("DialogCCFilterDocument") != null);
        DialogCCFilterDocument[] filter = new DialogCCFilterDocument[1];
        assertTrue("the collective completion filter opens", FreshInstall.runUntil(() -> (filter[0] = (DialogCCFilterDocument) editor
                .getSupportFragmentManager().findFragmentByTag("DialogCCFilterDocument")) != null && filter[0].getDialog() != null, 10000));
        filter[0].getDialog().findViewById(2131362001).performClick();
        DialogSimpleDocumentList[] list = new DialogSimpleDocumentList[1];
        assertTrue("the server's document is listed", FreshInstall.runUntil(() -> (list[0] = (DialogSimpleDocumentList) editor
                .getSupportFragmentManager().findFragmentByTag("DialogSimpleDocumentList")) != null && list[0].getDialog() != null
                && list[0].adapter.getItemCount() == 1, 15000));
        assertEquals(601, ((unnamed.DocumentRecord) list[0].adapter.getItem(0)).documentId);

        // Choosing it and importing it settles the checked quantity on it and sends that back to the server.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        list[0].getDialog().findViewById(2131363078).performClick(); // select all
        list[0].getDialog().findViewById(2131362213).performClick(); // import
        java.util.Map<String, Object> held = server.list("Dokumenty").get(0);
        answerYesWhileAsked(() -> held.containsKey("IlosciRzeczywiste"));
        assertTrue(server.calls.toString(), held.containsKey("IlosciRzeczywiste"));
        java.util.Map<?, ?> counted = (java.util.Map<?, ?>) ((java.util.List<?>) held.get("IlosciRzeczywiste")).get(0);
        assertEquals("the server's document gets them", 601, counted.get("DokId"));
        assertEquals("2", counted.get("Tekst"));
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
