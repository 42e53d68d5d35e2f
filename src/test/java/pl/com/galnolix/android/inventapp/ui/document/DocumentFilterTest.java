/*
 * Robolectric tests of the document list's filter dialog. Each test fills the database, through
 * SQLite directly or through templates imported from a BackOfficeServer. It then opens the browse
 * screen with browse, opens DialogDocumentFilter with openFilter, taps one filter card and polls
 * the list adapter until its rows match. The date, status, template type and product filters are
 * covered, and one test checks that an empty day count keeps the date dialog open. The two
 * package-visible helpers are shared with other tests; held, typeChosen, onlyListed and line serve
 * only this class.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;
import pl.com.galnolix.android.inventapp.ui.template.ImportTemplateTest;
import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.DocumentListRow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filter dialog of the document list narrows the list by date and by status. */
@RunWith(RobolectricTestRunner.class)
public class DocumentFilterTest {

    /** The browse screen of the type, loaded. */
    static DocumentListFragment browse(TAppInvent app, DocumentType type) throws Exception {
        Intent intent = new Intent(app, DocumentBrowseActivity.class).putExtra("docType", type.code);
        // setup() takes the activity through create, start and resume, so the list fragment is
        // attached before it is looked up by tag.
        DocumentBrowseActivity activity = Robolectric.buildActivity(DocumentBrowseActivity.class, intent).setup().get();
        DocumentListFragment list = (DocumentListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DocumentListFragment");
        // loaded, and the stored filters applied (their result shows the list or the empty message)
        assertTrue("the list loads", FreshInstall.runUntil(() -> list.adapter != null && !list.swipeRefresh.isRefreshing()
                && (list.recyclerView.getVisibility() != android.view.View.INVISIBLE || list.emptyMessage.getVisibility() == android.view.View.VISIBLE), 10000));
        return list;
    }

    /** The filter dialog opened from the list's search bar. */
    static DialogDocumentFilter openFilter(DocumentListFragment list) throws Exception {
        list.getView().findViewById(R.id.searchLayout).performClick();
        // runUntil with a condition that is never true just lets the app run for 200 ms, long
        // enough for the dialog's fragment transaction to commit.
        FreshInstall.runUntil(() -> false, 200);
        // The dialog belongs to the list fragment's child fragment manager, not to the activity's.
        DialogDocumentFilter filter = (DialogDocumentFilter) list.getChildFragmentManager().findFragmentByTag("DialogDocumentFilter");
        assertNotNull("the filter dialog is shown", filter);
        return filter;
    }

    @Test
    public void todaysDateFilterLeavesOutOlderDocuments() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        SavedDocuments.save(app, DocumentType.dtWZ);
        // a document of three days ago
        int older = SavedDocuments.save(app, DocumentType.dtWZ);
        // The second receipt's OperationDate is rewritten in the app's SQLite file in yyyy-MM-dd
        // HH:mm:ss form. The value is 3 × FreshInstall.DAY milliseconds before the current time.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Inventapp.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE Receipt SET OperationDate = ? WHERE ReceiptId = ?", new Object[]{
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 3 * FreshInstall.DAY)), older});
        }
        DocumentListFragment list = browse(app, DocumentType.dtWZ);
        // Both documents are listed before any filter is chosen, so a drop to one row can only
        // come from the date filter.
        assertEquals(2, list.adapter.getItemCount());

        DialogDocumentFilter filter = openFilter(list);
        // The date card opens DialogDateFilter as a child of the filter dialog.
        filter.getDialog().findViewById(R.id.card_date).performClick();
        FreshInstall.runUntil(() -> false, 200);
        DialogDateFilter date = (DialogDateFilter) filter.getChildFragmentManager().findFragmentByTag("DialogDateFilter");
        ((RadioButton) date.getDialog().findViewById(R.id.rbTodayFilter)).performClick();
        date.getDialog().findViewById(R.id.apply_btn).performClick();

        // Only the document saved today passes the today filter, so the count falls from two to
        // one.
        assertTrue("only today's document stays", FreshInstall.runUntil(() -> list.adapter.getItemCount() == 1, 5000));
    }

    @Test
    public void emptyDayCountIsRejectedAndTheDateFilterStaysOpen() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        SavedDocuments.save(app, DocumentType.dtWZ);
        DocumentListFragment list = browse(app, DocumentType.dtWZ);

        DialogDocumentFilter filter = openFilter(list);
        filter.getDialog().findViewById(R.id.card_date).performClick();
        FreshInstall.runUntil(() -> false, 200);
        DialogDateFilter date = (DialogDateFilter) filter.getChildFragmentManager().findFragmentByTag("DialogDateFilter");
        ((RadioButton) date.getDialog().findViewById(R.id.rbDaysFilter)).performClick();
        ((android.widget.EditText) date.getDialog().findViewById(R.id.etDaysAmunt)).setText("");
        // Apply is pressed with the days option chosen and its count empty.
        date.getDialog().findViewById(R.id.apply_btn).performClick();
        FreshInstall.runUntil(() -> false, 200);

        // Because the dialog is still showing and the list still has its one row, the empty count
        // was refused, not applied.
        assertTrue("the date filter stays open", date.getDialog() != null && date.getDialog().isShowing());
        assertEquals(1, list.adapter.getItemCount());
    }

    @Test
    public void statusFilterSwitchesToTheCancelledDocuments() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        SavedDocuments.save(app, DocumentType.dtWZ);
        int cancelled = SavedDocuments.save(app, DocumentType.dtWZ);
        // Deactivating the second receipt makes it the cancelled document.
        app.database.deactivateReceipt(cancelled);
        DocumentListFragment list = browse(app, DocumentType.dtWZ);
        // the stored filter (active documents) applies from the first load
        assertEquals(1, list.adapter.getItemCount());

        // the status card turns "active" into "inactive"
        DialogDocumentFilter filter = openFilter(list);
        filter.getDialog().findViewById(R.id.card_status).performClick();

        // The single row must be the cancelled receipt, read from the adapter's dataHolder
        // delegate list.
        assertTrue("only the cancelled document is listed", FreshInstall.runUntil(() -> list.adapter.getItemCount() == 1
                && ((unnamed.DocumentListRow) ((java.util.ArrayList) list.adapter.dataHolder.delegate).get(0)).id == cancelled, 5000));
        // The status card's label now shows the inactive status text.
        assertEquals(filter.getString(R.string.filters_document_status_inactive), filter.statusFilterText.getText().toString());
    }

    @Test
    public void templateTypeFilterListsTheTemplatesOfThatType() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200)) {
            // The server holds two templates, one for WZ documents and one for MW documents.
            held(server, 601, "SZ 1/2026", DocumentType.dtWZ);
            held(server, 602, "SZ 2/2026", DocumentType.dtMW);
            TAppInvent app = DocumentSetup.started();
            // This store, with ExternalId 1, stands for store 1, the store the held templates
            // carry.
            DocumentSetup.insert(app, "Store", "Name", "Magazyn", "Number", 1, "ExternalId", "1");
            ImportTemplateTest.imported(server, app, 2);
            DocumentListFragment list = browse(app, DocumentType.dtTemplate);
            // Both templates are listed under the template type before any filter is chosen.
            assertEquals(2, list.adapter.getItemCount());

            DialogDocumentFilter filter = openFilter(list);
            // the chooser's first choice: WZ, its third: MW
            typeChosen(filter, 0);
            assertTrue("only the WZ template stays", FreshInstall.runUntil(() -> onlyListed(list, "SZ 1/2026"), 5000));
            typeChosen(filter, 2);
            assertTrue("only the MW template stays", FreshInstall.runUntil(() -> onlyListed(list, "SZ 2/2026"), 5000));
        }
    }

    /** A template for documents of the type (the server's type code, TypDok) held by the server, today's, of its store 1 and operator 3. */
    private static void held(BackOfficeServer server, int dokId, String number, DocumentType type) {
        // Each template is written twice: a header row in NaglowkiDokumentow and a full row in
        // Dokumenty, sharing dokId and number. The full row's Dok entry holds the type code,
        // store, operator, active flag and date. TekstDok and TekstPoz are empty tables and PozDok
        // an empty list, so the template has no lines.
        Date now = new Date();
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 998, "DokId", dokId, "NrDok", number,
                "CzasDokumentu", now, "Razem", new BigDecimal("0"), "Opcja1", 0));
        server.list("Dokumenty").add(BackOfficeServer.row("TypDokumentu", 998, "DokId", dokId, "NrDok", number,
                "CzasDokumentu", now, "TekstDok", new BackOfficeServer.Table("S", new ArrayList<>()),
                "TekstPoz", new BackOfficeServer.Table("S", new ArrayList<>()), "PozDok", new ArrayList<>(),
                "Dok", BackOfficeServer.row("DokId", dokId, "UzId", 3, "MagId", 1, "Aktywny", 1, "TypDok", type.code, "Data", now)));
    }

    /** The filter's document type card tapped and the chooser's choice at the position tapped. */
    private static void typeChosen(DialogDocumentFilter filter, int position) throws Exception {
        // the filter's cards take no click within a second of the device's start or of their last click
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The type card opens a chooser fragment tagged ChooseDocType in the filter dialog's child
        // fragment manager.
        filter.getDialog().findViewById(R.id.card_template).performClick();
        FreshInstall.runUntil(() -> false, 200);
        DialogFragment types = (DialogFragment) filter.getChildFragmentManager().findFragmentByTag("ChooseDocType");
        RecyclerView choices = types.getDialog().findViewById(R.id.modal_list_box);
        // The chooser's RecyclerView is measured and laid out by hand at 480 by 800 so its view
        // holders exist. findViewHolderForAdapterPosition returns null for rows that are not laid
        // out.
        choices.measure(0, 0);
        choices.layout(0, 0, 480, 800);
        DocumentViewTest.tap(choices, choices.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The list holds one document, of the number. */
    private static boolean onlyListed(DocumentListFragment list, String number) {
        // The row is read from the adapter's dataHolder delegate, cast to an ArrayList of
        // DocumentListRow, and compared by docNumber.
        return list.adapter.getItemCount() == 1 && number.equals(((DocumentListRow) ((ArrayList<?>) list.adapter.dataHolder.delegate).get(0)).docNumber);
    }

    @Test
    public void productChosenInTheProductListLeavesTheOrdersWithThatProduct() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        unnamed.Product glue = pl.com.galnolix.android.inventapp.CatalogData.addProduct(app, "Klej", "5900000000017", "3.50");
        unnamed.Product tape = pl.com.galnolix.android.inventapp.CatalogData.addProduct(app, "Taśma", "5900000000024", "2.00");
        // Two customer orders, each given one line below: the first with glue, the second with
        // tape.
        int withGlue = SavedDocuments.save(app, DocumentType.dtOrderFromCustomer);
        int withTape = SavedDocuments.save(app, DocumentType.dtOrderFromCustomer);
        line(app, withGlue, glue.productId);
        line(app, withTape, tape.productId);
        DocumentListFragment list = browse(app, DocumentType.dtOrderFromCustomer);
        assertEquals(2, list.adapter.getItemCount());

        DialogDocumentFilter filter = openFilter(list);
        // Idling two seconds of main-looper time gets past the cards' one-second click lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        filter.getDialog().findViewById(R.id.card_product).performClick();
        FreshInstall.runUntil(() -> false, 200);
        pl.com.galnolix.android.inventapp.ui.product.ProductListDialog products = (pl.com.galnolix.android.inventapp.ui.product.ProductListDialog)
                filter.getChildFragmentManager().findFragmentByTag("ProductListDialog");
        assertNotNull("the product list is shown", products);
        // The product list fills after it is shown, so the wait needs both added products listed.
        assertTrue("the products are listed", FreshInstall.runUntil(() -> products.adapter != null && products.adapter.getItemCount() == 2, 10000));
        // As with the type chooser, the list is laid out by hand so the row's view holder exists.
        products.recyclerView.measure(0, 0);
        products.recyclerView.layout(0, 0, 480, 800);
        // The list's order is not assumed: position 0 is tapped only when it holds the glue,
        // otherwise position 1.
        int position = products.adapter.productIdAt(0) == glue.productId ? 0 : 1;
        DocumentViewTest.tap(products.recyclerView, products.recyclerView.findViewHolderForAdapterPosition(position).itemView);

        assertTrue("only the order with the product stays", FreshInstall.runUntil(() -> list.adapter.getItemCount() == 1
                && ((unnamed.DocumentListRow) ((java.util.ArrayList) list.adapter.dataHolder.delegate).get(0)).id == withGlue, 10000));
        // The product card's label shows the chosen product's name.
        assertEquals("Klej", filter.productNameText.getText().toString());
    }

    /** A line of the product on the saved document. */
    private static void line(TAppInvent app, int receiptId, int productId) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Inventapp.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            // INSERT ... SELECT copies ReceiptId and PosId from the Receipt row, so the new line
            // belongs to that receipt, with Ordinal 0. When no receipt has the id, no line is
            // inserted.
            db.execSQL("INSERT INTO ReceiptItem (ReceiptId, PosId, ProductId, Ordinal) SELECT ReceiptId, PosId, ?, 0 FROM Receipt WHERE ReceiptId = ?",
                    new Object[]{productId, receiptId});
        }
    }
}
