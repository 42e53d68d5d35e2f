/*
 * Drives the template import screen against a local BackOfficeServer. templateListShown stores the
 * server's address and account in the preferences, logs in, opens ImportTemplateActivity and
 * applies the filter until the header list replaces it. imported goes on to tick the first count
 * headers, confirm the import and wait for the list of imported templates. One test stops at the
 * header list, one imports a one-line template and opens it in the editor, and one picks the
 * filter's store from a store dialog. tap and textOf are shared helpers, and any server a test
 * creates is closed after it.
 */
package pl.com.galnolix.android.inventapp.ui.template;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.time.Duration;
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
import pl.com.galnolix.android.inventapp.ui.complement.DocumentTemplateList;
import pl.com.galnolix.android.inventapp.ui.complement.FilterTemplateFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoresDialog;
import pl.com.galnolix.android.inventapp.ui.complement.TemplateHeaderListToImport;
import testserver.BackOfficeServer;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.Product;
import unnamed.ReceiptItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Templates: the filter asks the server for template headers and lists them for import; a chosen template is
 * imported from the server, kept on the device and opened in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportTemplateTest {
    /**
     * Set only by the tests that use a server; it stays null in the store-choice test, which
     * stopServer allows for.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void theServersTemplatesAreListed() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // A single header row is enough for the list to appear; templateListShown then checks that
        // readHeadersDocument was called.
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 998, "DokId", 601, "NrDok", "SZ 1/2026",
                "CzasDokumentu", new java.util.Date(), "Razem", new java.math.BigDecimal("0"), "Opcja1", 0));
        TAppInvent app = DocumentSetup.started();
        templateListShown(server, app);
    }

    @Test
    public void aChosenTemplateIsImportedAndOpened() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        // One Date is shared by the header and the document, so both rows describe the same
        // template at the same time.
        Date now = new Date();
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 998, "DokId", 601, "NrDok", "SZ 1/2026",
                "CzasDokumentu", now, "Razem", new BigDecimal("0"), "Opcja1", 0));
        // The document row repeats the header's DokId 601 and number, and holds one line: server
        // product 12, quantity 6, price 1.89 before and after discount.
        server.list("Dokumenty").add(BackOfficeServer.row("TypDokumentu", 998, "DokId", 601, "NrDok", "SZ 1/2026",
                "CzasDokumentu", now, "TekstDok", new BackOfficeServer.Table("S", new ArrayList<>()),
                "TekstPoz", new BackOfficeServer.Table("S", new ArrayList<>()),
                "PozDok", new ArrayList<Object>(Collections.singletonList(BackOfficeServer.row("TowId", 12, "Kolejnosc", 1,
                        "IloscPlus", new BigDecimal("6"), "CenaPoRab", new BigDecimal("1.89"), "CenaPrzedRab", new BigDecimal("1.89")))),
                "Dok", BackOfficeServer.row("DokId", 601, "UzId", 3, "MagId", 1, "Aktywny", 1, "TypDok", 49, "Data", now)));
        TAppInvent app = DocumentSetup.started();
        // The product is added locally, and its ExternalId is then set to "12" by SQL so it
        // carries the server id the template's line uses; the final productId assertion depends on
        // this.
        Product water = CatalogData.addProduct(app, "Woda mineralna", "5900000000024", "1.89");
        // The store's ExternalId "1" equals the document's MagId 1.
        DocumentSetup.insert(app, "Store", "Name", "Magazyn", "Number", 1, "ExternalId", "1");
        // try-with-resources closes this second connection to the app's database as soon as the
        // update is done.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Inventapp.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE Product SET ExternalId = ? WHERE ProductId = ?", new Object[]{"12", water.productId});
        }
        // A count of 1 ticks and imports the only header.
        DocumentTemplateList imported = imported(server, app, 1);
        ImportTemplateActivity activity = (ImportTemplateActivity) imported.requireActivity();

        // Two seconds pass so the list accepts the tap after the earlier clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(imported.recyclerView, 0);
        // assertNotNull below fails the test when nextScreen gives no Intent within 15 seconds.
        Intent editor = DocumentSetup.nextScreen(activity, 15000);
        assertNotNull("the editor opens", editor);
        Document opened = app.currentDocument;
        assertEquals(DocumentType.dtTemplate, opened.documentType);
        assertEquals("SZ 1/2026", opened.docNumber);
        assertEquals("the type of document it makes", DocumentType.dtOrderFromCustomer, opened.targetDocType);
        // A positive receiptId shows the template was written to the device's database.
        assertTrue("it is kept on the device", opened.receiptId > 0);
        assertEquals(1, opened.getItems().size());
        // The line's product id must be the local id of the water product, reached through the
        // ExternalId set above.
        assertEquals(water.productId, ((ReceiptItem2) opened.getItems().get(0)).settings.productId);
    }

    @Test
    public void theFiltersStoreIsChosenFromTheStoreList() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentSetup.insert(app, "Store", "Name", "Magazyn Północ", "Number", 7, "ExternalId", "7");
        ImportTemplateActivity activity = Robolectric.buildActivity(ImportTemplateActivity.class,
                new Intent(app, ImportTemplateActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Clicking the completer opens the stores' dialog inside the filter fragment, under the
        // tag "ChooseDocumentTypeDialog".
        activity.findViewById(R.id.document_filter_completer_layout).performClick();
        FilterTemplateFragment filter = (FilterTemplateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_import_screen);
        StoresDialog[] stores = new StoresDialog[1];
        RecyclerView[] list = new RecyclerView[1];
        // The wait needs the dialog, its RecyclerView and an adapter with at least one item before
        // the rows are laid out.
        assertTrue("the stores are listed", FreshInstall.runUntil(() -> (stores[0] = (StoresDialog) filter.getChildFragmentManager()
                .findFragmentByTag("ChooseDocumentTypeDialog")) != null && (list[0] = stores[0].recyclerView) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0, 10000));
        int position = -1;
        // A tall exact layout lets the list create rows for the stores before the loop searches
        // them.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 480, 1600);
        // The loop keeps the last row whose text contains the name; position stays -1 when none
        // does.
        for (int i = 0; i < list[0].getChildCount(); i++) {
            if (textOf(list[0].getChildAt(i)).contains("Magazyn Północ")) position = i;
        }
        assertTrue("the store is offered", position >= 0);
        // textOf gathers the text of every TextView in the row, so the "7" may come from any of
        // them.
        assertTrue("its row gives the store's number", textOf(list[0].getChildAt(position)).contains("7"));
        // Two seconds pass before the tap so the list accepts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(list[0], position);
        assertTrue("the filter names the chosen store", FreshInstall.runUntil(() -> "Magazyn Północ".contentEquals(filter.completerText.getText()), 5000));
        // completerKey holds the store's ExternalId "7", while completerText shows its name.
        assertEquals("7", filter.completerKey);
    }

    /**
     * A TextView gives its text; a ViewGroup gives its children's texts depth-first, each followed
     * by a space; any other view gives "". For example, a row holding a name view and a number
     * view gives "Magazyn Północ 7 ".
     */
    private static String textOf(View view) {
        if (view instanceof android.widget.TextView) return String.valueOf(((android.widget.TextView) view).getText());
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) text.append(textOf(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString();
    }

    /** Taps the list's row at the position (a touch down and up in its middle). */
    private static void tap(RecyclerView list, int position) throws Exception {
        // The wait repeats the measure and layout until the list has a child at the position.
        FreshInstall.runUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() > position;
        }, 5000);
        View row = list.getChildAt(position);
        // The touch lands in the middle of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, short of a long press, so the list
        // sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A condition that never holds makes runUntil simply wait its 300 ms, giving the tap's
        // work time to run.
        FreshInstall.runUntil(() -> false, 300);
    }

    /**
     * The server's templates (today's, held by its operator 3) listed by the import screen, the first count of them
     * chosen and imported; the list of the imported ones.
     */
    public static DocumentTemplateList imported(BackOfficeServer server, TAppInvent app, int count) throws Exception {
        // The operator "tester" gets ExternalId "3", matching the document's UzId 3, once the
        // header list is shown.
        ImportTemplateActivity activity = templateListShown(server, app);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Inventapp.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE Operator SET ExternalId = ? WHERE LoginName = ?", new Object[]{"3", "tester"});
        }
        TemplateHeaderListToImport headers = (TemplateHeaderListToImport) activity.getSupportFragmentManager().findFragmentById(R.id.container_import_screen);
        // Rows are tapped only after loadPending clears.
        assertTrue("the import is allowed", FreshInstall.runUntil(() -> !headers.loadPending, 10000));
        // Rows 0 to count-1 are tapped one by one, each adding its header to the adapter's
        // selection, which the next line counts.
        for (int i = 0; i < count; i++) tap(headers.recyclerView, i);
        assertEquals("the templates are chosen", count, headers.adapter.getSelectedItems().size());
        // Two seconds pass after the taps so the import button accepts its click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        headers.getView().findViewById(R.id.complement_template_documents_import).performClick();
        // The confirmation is the latest dialog Robolectric has recorded, taken once it is a
        // showing AlertDialog; its positive button starts the import.
        assertTrue("the import is confirmed", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DocumentTemplateList[] imported = new DocumentTemplateList[1];
        // The container's fragment must become a DocumentTemplateList whose adapter holds exactly
        // count items.
        assertTrue("the imported templates are listed", FreshInstall.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof DocumentTemplateList
                && (imported[0] = (DocumentTemplateList) activity.getSupportFragmentManager().findFragmentById(R.id.container_import_screen)).adapter != null
                && imported[0].adapter.getItemCount() == count, 15000));
        // The server's call list is the failure message, so a missing odczytajDokumenty call shows
        // which calls were made instead.
        assertTrue(server.calls.toString(), server.calls.contains("odczytajDokumenty"));
        return imported[0];
    }

    private static ImportTemplateActivity templateListShown(BackOfficeServer server, TAppInvent app) throws Exception {
        // The server's address, SSL off, the password, the account and a timeout of 10 are
        // committed before the login and before the activity is built.
        InventApp.getPrefs().edit().putString("DataExchange/Host", server.address()).putBoolean("DataExchange/SSLActive", false)
                .putString("DataExchange/Password", "tajne").putString("Basic/AccountName", "sklep1")
                .putString("DataExchange/Timeout", "10").commit();
        SavedDocuments.loggedIn(app);
        ImportTemplateActivity activity = Robolectric.buildActivity(ImportTemplateActivity.class,
                new Intent(app, ImportTemplateActivity.class)).setup().get();
        // The buttons ignore clicks within a second of the clock's start, as after a previous click.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The click on apply sends the filter; the header list must then take the container within
        // 15 seconds.
        activity.findViewById(R.id.document_filter_apply).performClick();
        assertTrue("the template list replaces the filter", FreshInstall.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_import_screen) instanceof TemplateHeaderListToImport, 15000));
        assertTrue(server.calls.contains("readHeadersDocument"));
        return activity;
    }
}
