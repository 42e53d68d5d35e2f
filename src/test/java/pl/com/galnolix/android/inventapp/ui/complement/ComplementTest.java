/*
 * Runs the completion screens against a local back-office server under Robolectric. Each test
 * fills the server's header and document lists, then applies the completion filter through
 * filterApplied. It then polls with FreshInstall.runUntil until the expected fragment, dialog,
 * data or printer output appears. openedForCompletion builds on filterApplied to import one order
 * and return the editor's intent, which two tests then start themselves. The server field is
 * assigned by each test before the screen opens and is closed after it; tap simulates a touch on a
 * list row after forcing a layout.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import testserver.BackOfficeServer;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import unnamed.Document;
import unnamed.InventApp;
import unnamed.Product;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Completion: the filter asks the server for documents to complete; none there gives the notice; the list's filter
 * narrows it by document type; a chosen one is imported from the server and opened in the editor with its ordered lines;
 * there a scanned code of an ordered line checks one piece of it, and the saved document keeps the checked quantity;
 * finishing the completion offers its printout, which goes to the document printer of the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplementTest {
    /**
     * Null when a test fails before creating it, which the teardown tolerates.
     */
    private BackOfficeServer server;

    /**
     * Runs after every test, so no server outlives the test that made it.
     */
    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /**
     * The caller must have assigned server first, or server.address() throws a
     * NullPointerException. The method points the exchange at that server with SSL off, using the
     * account and password the server was built with and a timeout of 10. It then marks the
     * operator logged in, starts ComplementActivity and applies its filter.
     */
    private ComplementActivity filterApplied(TAppInvent app) throws Exception {
        // commit() writes at once, so the activity built below already reads these settings.
        InventApp.getPrefs().edit().putString("DataExchange/Host", server.address()).putBoolean("DataExchange/SSLActive", false)
                .putString("DataExchange/Password", "tajne").putString("Basic/AccountName", "sklep1")
                .putString("DataExchange/Timeout", "10").commit();
        SavedDocuments.loggedIn(app);
        ComplementActivity activity = Robolectric.buildActivity(ComplementActivity.class,
                new Intent(app, ComplementActivity.class)).setup().get();
        // The buttons ignore clicks within a second of the clock's start, as after a previous click.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The headers are not there when this returns; callers poll for the header list or a
        // dialog.
        activity.findViewById(R.id.document_filter_apply).performClick();
        return activity;
    }

    @Test
    public void theServersDocumentsToCompleteAreListed() throws Exception {
        // The first two arguments match the account and password filterApplied stores; the
        // trailing numbers are the server's version parts.
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // A single type-49 header with Opcja1 0 is enough for the header list to replace the
        // filter.
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 49, "DokId", 501, "NrDok", "ZK 1/2026",
                "CzasDokumentu", new java.util.Date(), "KontrId", 1, "Razem", new java.math.BigDecimal("12.30"), "Opcja1", 0));
        ComplementActivity activity = filterApplied(DocumentSetup.started());
        // Polls up to 15 s for the fragment in the import container to become the header list.
        assertTrue("the header list replaces the filter", FreshInstall.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof DocumentCompletionHeaderListToImport, 15000));
    }

    @Test
    public void theListIsFilteredByDocumentType() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 49, "DokId", 501, "NrDok", "ZK 1/2026",
                "CzasDokumentu", new Date(), "KontrId", 1, "Razem", new BigDecimal("12.30"), "Opcja1", 0));
        // A second header of type 2 gives the type filter something to remove: both rows are
        // listed first, then only 501 remains.
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 2, "DokId", 502, "NrDok", "WZ 7/2026",
                "CzasDokumentu", new Date(), "KontrId", 1, "Razem", new BigDecimal("40.00"), "Opcja1", 0));
        ComplementActivity activity = filterApplied(DocumentSetup.started());
        // A one-element array lets the lambda hand the found fragment out, as lambdas may only
        // capture effectively final locals.
        DocumentCompletionHeaderListToImport[] headers = new DocumentCompletionHeaderListToImport[1];
        // The assignment inside the condition captures the fragment on the same pass that finds
        // it, and the count of 2 waits until both server headers are in the adapter.
        assertTrue("both headers are listed", FreshInstall.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof DocumentCompletionHeaderListToImport
                && (headers[0] = (DocumentCompletionHeaderListToImport) activity.getSupportFragmentManager().findFragmentById(R.id.container_import_screen))
                .adapter.getItemCount() == 2, 15000));
        // Tapping the card above the list opens the filter dialog as a child fragment tagged
        // DialogDocumentFilter.
        headers[0].getView().findViewById(R.id.compl_list_card).performClick();
        DialogFilterCompletionDocument[] filter = new DialogFilterCompletionDocument[1];
        assertTrue("the filter opens", FreshInstall.runUntil(() -> (filter[0] = (DialogFilterCompletionDocument) headers[0]
                .getChildFragmentManager().findFragmentByTag("DialogDocumentFilter")) != null && filter[0].getDialog() != null, 5000));
        // Two seconds of main-looper time pass the buttons' guard against clicks too soon after
        // the last one, as in filterApplied.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        filter[0].getDialog().findViewById(R.id.layout_filter_document_type).performClick();
        ChooseIconElementDialog[] types = new ChooseIconElementDialog[1];
        assertTrue("the document types are offered", FreshInstall.runUntil(() -> (types[0] = (ChooseIconElementDialog) filter[0]
                .getChildFragmentManager().findFragmentByTag("ChooseDocType")) != null && types[0].getDialog() != null, 5000));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        tap(types[0].getDialog().findViewById(R.id.modal_list_box), 1); // the customer orders (type 49)
        assertTrue("only the order is listed", FreshInstall.runUntil(() -> headers[0].adapter.getItemCount() == 1, 5000));
        // The remaining row must be the order with DokId 501, since the type-2 header 502 was
        // filtered out.
        assertEquals(501, ((unnamed.DocumentRecord) headers[0].adapter.getItem(0)).documentId);
    }

    @Test
    public void aChosenDocumentIsImportedAndOpenedForCompletion() throws Exception {
        TAppInvent app = DocumentSetup.started();
        Product juice = CatalogData.addProduct(app, "Sok jabłkowy", "5900000000017", "4.99");
        // Imports ZK 1/2026, whose single line holds two pieces of server product 11, mapped to
        // juice.
        Intent editor = openedForCompletion(app, juice);
        assertNotNull("the editor opens", editor);
        // relatedDocument holds the number of the order being completed, linking the new document
        // to it.
        assertEquals("the new document completes the order", "ZK 1/2026", app.currentDocument.relatedDocument);
        assertEquals(1, app.currentDocument.getItems().size());
        // The line's product is the local juice because openedForCompletion set its ExternalId to
        // 11, the server's TowId.
        assertEquals(juice.productId, ((ReceiptItem2) app.currentDocument.getItems().get(0)).settings.productId);
    }

    @Test
    public void aScannedOrderedCodeIsCheckedAndTheDocumentSavesWithIt() throws Exception {
        TAppInvent app = DocumentSetup.started();
        Product juice = CatalogData.addProduct(app, "Sok jabłkowy", "5900000000017", "4.99");
        Intent next = openedForCompletion(app, juice);
        // The intent names the editor class as a string, so the class is loaded by name and cast;
        // the unchecked warning is for that cast.
        @SuppressWarnings("unchecked")
        DocumentEditActivity editor = Robolectric.buildActivity((Class<DocumentEditActivity>) Class.forName(
                next.getComponent().getClassName()), next).setup().get();
        // A condition that never holds just runs the looper for 300 ms, letting the editor finish
        // starting.
        FreshInstall.runUntil(() -> false, 300);
        Document open = app.currentDocument;
        ReceiptItem2 line = (ReceiptItem2) open.getItems().get(0);
        // postUiMessage carries the scanned code the way a scanner's reading reaches the editor.
        editor.postUiMessage("5900000000017");
        // Worked example: ordered quantity 2, one scan, so realQuantity becomes 1 while quantity
        // stays 2.
        assertTrue("the scan checks one of the ordered line", FreshInstall.runUntil(() -> line.realQuantity != null
                && line.realQuantity.value.compareTo(BigDecimal.ONE) == 0, 10000));
        assertEquals("the ordered quantity stays", 0, line.quantity.value.compareTo(new BigDecimal("2")));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // past the double-tap guard
        // The confirm button asks whether to save first; that question is read from
        // TAppInvent.notifier rather than ShadowDialog.
        editor.navigatorFragment.confirmButton.performClick();
        assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> TAppInvent.notifier.dialog instanceof AlertDialog
                && TAppInvent.notifier.dialog.isShowing(), 10000));
        ((AlertDialog) TAppInvent.notifier.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving assigns a positive receiptId and clears dirty; both must hold before the document
        // is reloaded.
        assertTrue("the document is saved", FreshInstall.runUntil(() -> open.receiptId > 0 && !open.dirty, 10000));
        // Reloading from the database shows the checked quantity was stored, not only held in
        // memory.
        Document saved = app.database.loadDocument(open.receiptId);
        ReceiptItem2 checked = (ReceiptItem2) saved.getItems().get(0);
        assertEquals(0, checked.realQuantity.value.compareTo(BigDecimal.ONE));
        assertEquals(0, checked.quantity.value.compareTo(new BigDecimal("2")));
    }

    @Test
    public void finishingTheCompletionOffersToPrintItOnTheDocumentPrinter() throws Exception {
        // try-with-resources closes the printer even when an assertion fails.
        try (devices.TcpPrinter printer = new devices.TcpPrinter()) {
            TAppInvent app = DocumentSetup.started();
            // document printer: Honeywell RP2B (code 0) over Wi-Fi at the stand-in, 57 mm paper
            InventApp.getPrefs().edit().putInt("DocumentPrinter/1/PrinterType", 0).putInt("DocumentPrinter/1/ConnectionType", 2)
                    .putString("DocumentPrinter/1/BluetoothAddress", printer.address()).putString("DocumentPrinter/1/PrintFormat", "57mm").commit();
            Product juice = CatalogData.addProduct(app, "Sok jabłkowy", "5900000000017", "4.99");
            Intent next = openedForCompletion(app, juice);
            @SuppressWarnings("unchecked")
            DocumentEditActivity editor = Robolectric.buildActivity((Class<DocumentEditActivity>) Class.forName(
                    next.getComponent().getClassName()), next).setup().get();
            FreshInstall.runUntil(() -> false, 300);
            Document open = app.currentDocument;
            ReceiptItem2 line = (ReceiptItem2) open.getItems().get(0);
            editor.postUiMessage("5900000000017");
            // Only the presence of a checked quantity is awaited here; its amount is asserted in
            // the previous test.
            assertTrue("the scan checks one of the ordered line", FreshInstall.runUntil(() -> line.realQuantity != null, 10000));
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // past the double-tap guard

            // finished: saved and exported; the device's data changed since the exchange (a document saved on it), so the
            // printout is offered; yes to each question
            SavedDocuments.save(app, unnamed.DocumentType.dtWZ);
            // Cancel on the navigator ends the completion; the questions it raises are answered by
            // the poll below.
            editor.navigatorFragment.getView().findViewById(R.id.button_cancel).performClick();
            // Each pass first checks whether the printer has received the awaited sequence; if
            // not, it presses the visible positive button of the latest showing dialog, so every
            // question gets yes. It gives up after 30 s.
            assertTrue("the document goes to the document printer", FreshInstall.runUntil(() -> {
                if (new String(printer.received(), java.nio.charset.Charset.forName("Cp852")).contains("\u001dVB")) return true;
                android.app.Dialog shown = ShadowDialog.getLatestDialog();
                // The null and visibility checks skip dialogs that have no visible positive
                // button.
                if (shown instanceof AlertDialog && shown.isShowing() && ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE) != null
                        && ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                    ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return false;
            }, 30000));
            String sent = new String(printer.received(), java.nio.charset.Charset.forName("Cp852"));
            // The check stops before the ł, so it holds however that letter is encoded in the
            // printout; the assertion message is the whole received text.
            assertTrue(sent, sent.contains("Sok jab"));
        }
    }

    /**
     * The server's order ZK 1/2026 (two of the product, central id 11) chosen in the completion list, imported and
     * started for completion; returns the editor's intent (null when none opens).
     */
    private Intent openedForCompletion(TAppInvent app, Product product) throws Exception {
        // Creating the server here assigns the field, so filterApplied and the teardown use it.
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        Date now = new Date();
        // The header row the filter lists; Razem 9.98 is two pieces at 4.99.
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 49, "DokId", 501, "NrDok", "ZK 1/2026",
                "CzasDokumentu", now, "KontrId", 1, "Razem", new BigDecimal("9.98"), "Opcja1", 0));
        // The body read on import has one line of TowId 11 with IloscPlus 2 at 4.99, MagId 1, UzId
        // 3, and empty TekstDok and TekstPoz tables.
        server.list("Dokumenty").add(BackOfficeServer.row("TypDokumentu", 49, "DokId", 501, "NrDok", "ZK 1/2026",
                "CzasDokumentu", now, "KontrId", 1, "TekstDok", new BackOfficeServer.Table("S", new ArrayList<>()),
                "TekstPoz", new BackOfficeServer.Table("S", new ArrayList<>()),
                "PozDok", new ArrayList<Object>(Collections.singletonList(BackOfficeServer.row("TowId", 11, "Kolejnosc", 1,
                        "IloscPlus", new BigDecimal("2"), "CenaPoRab", new BigDecimal("4.99"), "CenaPrzedRab", new BigDecimal("4.99")))),
                "Dok", BackOfficeServer.row("DokId", 501, "UzId", 3, "MagId", 1, "Aktywny", 1, "TypDok", 49, "Data", now)));
        // The local customer and store with ExternalId 1 match KontrId 1 and MagId 1 of the server
        // document.
        DocumentSetup.insert(app, "Customer", "Name", "Odbiorca", "IsCustomer", 1, "IsActive", 1, "ExternalId", "1");
        DocumentSetup.insert(app, "Store", "Name", "Magazyn", "Number", 1, "ExternalId", "1");
        // Writes straight to the app's database file; try-with-resources closes this second
        // connection before the screen opens.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Inventapp.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // Maps the local product to the server's TowId 11, stored here as text.
            db.execSQL("UPDATE Product SET ExternalId = ? WHERE ProductId = ?", new Object[]{"11", product.productId});
        }
        ComplementActivity activity = filterApplied(app);
        // Matches operator tester to UzId 3 of the server document; this runs after filterApplied,
        // whose login comes first.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Inventapp.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE Operator SET ExternalId = ? WHERE LoginName = ?", new Object[]{"3", "tester"});
        }
        DocumentCompletionHeaderListToImport[] headers = new DocumentCompletionHeaderListToImport[1];
        // !offline waits for a header list filled from the server rather than one shown without a
        // connection.
        assertTrue("the header list replaces the filter", FreshInstall.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof DocumentCompletionHeaderListToImport
                && !(headers[0] = (DocumentCompletionHeaderListToImport) activity.getSupportFragmentManager().findFragmentById(R.id.container_import_screen)).offline, 15000));
        assertTrue("the header is listed", FreshInstall.runUntil(() -> headers[0].adapter.getItemCount() == 1, 5000));
        // Chooses the single row; the selection count below confirms the tap landed.
        tap(headers[0].recyclerView, 0);
        assertEquals("the document is chosen", 1, headers[0].adapter.getSelectedItems().size());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The close button of the header list starts the import, which asks for confirmation
        // first.
        headers[0].getView().findViewById(R.id.document_button_close).performClick();
        assertTrue("the import is confirmed", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null, 15000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CompletionDocumentList[] imported = new CompletionDocumentList[1];
        assertTrue("the imported documents are listed", FreshInstall.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof CompletionDocumentList
                && (imported[0] = (CompletionDocumentList) activity.getSupportFragmentManager().findFragmentById(R.id.container_import_screen)).presenter != null
                && imported[0].presenter.getItemCount() == 1, 15000));
        // server.calls records the method names the app called; odczytajDokumenty shows the bodies
        // were fetched.
        assertTrue(server.calls.toString(), server.calls.contains("odczytajDokumenty"));

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The import's dialog is kept so the next poll can tell a new dialog from it.
        android.app.Dialog importQuestion = ShadowDialog.getLatestDialog();
        tap(imported[0].recyclerView, 0);
        assertEquals("the document is chosen", 1, imported[0].presenter.selectedIds.size());
        // imb_cancel on the imported list starts the completion of the chosen documents.
        imported[0].getView().findViewById(R.id.imb_cancel).performClick();
        assertTrue("the completion asks how to start", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() != importQuestion
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 15000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns the intent of the next started activity, waited for up to 15 s.
        return DocumentSetup.nextScreen(activity, 15000);
    }

    /** Taps the list's row at the position (a touch down and up in its middle). */
    private static void tap(RecyclerView list, int position) throws Exception {
        // No window lays the list out, so each pass forces measure and layout at 480 by 800 until
        // a row exists at the position.
        FreshInstall.runUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() > position;
        }, 5000);
        View row = list.getChildAt(position);
        // Centre of the row in the list's coordinates; for example, a row 480 wide from top 0 to
        // 100 gives (240, 50).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Both events share one down time and the up follows 50 ms later, so the list sees one
        // short tap.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click handlers run for 300 ms before the caller checks the selection.
        FreshInstall.runUntil(() -> false, 300);
    }

    @Test
    public void noDocumentsOnTheServerGiveTheEmptyListNotice() throws Exception {
        // The server's lists stay empty, so the header request returns nothing.
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        TAppInvent app = DocumentSetup.started();
        filterApplied(app);
        boolean shown = FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000);
        assertTrue("the notice is shown", shown);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertNotNull(message);
        // The text is compared with the app's string resource rather than a literal.
        assertEquals(app.getString(R.string.msg_no_documents_match_filter), String.valueOf(message.getText()));
        // readHeadersDocument among the calls shows the notice followed a real request to the
        // server.
        assertTrue(server.calls.toString(), server.calls.contains("readHeadersDocument"));
    }
}
