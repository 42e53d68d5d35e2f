/*
 * Drives a store transfer end to end against a local back-office server that is given a second
 * store (MagId 78) and two products. The app downloads and logs in, an MM for that store is opened
 * from the menu, and two codes are added. Saving must also save the associated target document,
 * and finishing from the navigator closes the editor. Both documents are then reloaded to check
 * their types and stores. Finally the list's view sheet must show the target store, and its Send
 * must deliver the transfer (store 77) followed by its target (store 78), with the transfer's
 * lines.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import testserver.BackOfficeServer;
import unnamed.Document;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A transfer between stores (MM) after a download of the back office's two stores: started from the menu for the
 * second store, saved and finished with its target store's document, shown with that target on its view sheet, and
 * sent with it to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTransferTest {
    /**
     * The server is created inside the test rather than before it, so stopServer skips the close
     * when no server exists.
     */
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    /** Answers the app's question now showing with yes. */
    private static void yes() throws Exception {
        // Waits up to 10 s for the notifier's dialog, so a call made before the question shows
        // fails the test instead of clicking nothing.
        assertTrue("the app asks", FreshInstall.runUntil(() -> TAppInvent.notifier.dialog != null
                && TAppInvent.notifier.dialog.isShowing(), 10000));
        TAppInvent.notifier.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so this just runs the app for the whole 300 ms, letting the
        // answer's follow-up work finish before the next step.
        FreshInstall.runUntil(() -> false, 300);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTransferToTheSecondStoreIsSavedWithItsTargetShownOnItsSheetAndSent() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        BackOfficeData.lists(server);
        server.list("Magazyny").add(BackOfficeServer.row("MagId", 78, "Nazwa", "Magazyn Północ", "Numer", 2));
        server.list("Towary").add(BackOfficeData.product(1001, "Mleko 1L", "5901234123457", "3.50"));
        server.list("Towary").add(BackOfficeData.product(1002, "Chleb", "5901234123464", "2.40"));
        BackOfficeData.operator(server, "jan");
        TAppInvent app = BackOfficeData.started(server);
        MenuActivity menu = BackOfficeData.loggedInAfterDownload(server);

        // documents > products > MM, the second store as its target
        DocumentEditActivity editor = DocumentSetup.openTransfer(
                MenuScreens.newDocument(menu, R.id.card_documents_products, R.id.card_group_button2), "Magazyn Północ");
        Document transfer = app.currentDocument;
        assertEquals(DocumentType.dtMMW, transfer.documentType);
        yes(); // the new document keeps its number
        DocumentKindsTest.addByCode(editor, "5901234123457", "3");
        DocumentKindsTest.addByCode(editor, "5901234123464", "2");
        assertTrue("the lines are added", FreshInstall.runUntil(() -> transfer.itemCount() == 2, 10000));

        // saved (the save asks, then tells that the target's document is saved with it)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.navigatorFragment.confirmButton.performClick();
        yes();
        yes();
        // Saved means the document has a database id above 0 and is no longer dirty; both must
        // hold.
        assertTrue("the transfer is saved", FreshInstall.runUntil(() -> transfer.receiptId > 0 && !transfer.dirty, 10000));
        Document target = app.requireAssociatedDocument();
        assertTrue("its target's document is saved", target.receiptId > 0);

        // finished from the navigator's actions
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The navigator's right button opens a popup of actions. Its list is found by searching
        // the popup's content, and its first entry is clicked.
        editor.navigatorFragment.requireView().findViewById(R.id.button_right).performClick();
        PopupWindow actions = shadowOf(app).getLatestPopupWindow();
        ListView items = findList(actions.getContentView());
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        yes();
        assertTrue("the editor closes", FreshInstall.runUntil(editor::isFinishing, 10000));

        // The documents are reloaded from the database rather than taken from the objects in
        // memory, so the checks see what was stored. The target must be an MMP for the second
        // store, and the transfer must stay with the first.
        Document savedTarget = app.database.loadReceipt2(target.receiptId);
        assertEquals(DocumentType.dtMMP, savedTarget.documentType);
        assertEquals("Magazyn Północ", app.database.getStore(savedTarget.storeId).name);
        assertEquals("Magazyn przy Polnej", app.database.getStore(app.database.loadReceipt2(transfer.receiptId).storeId).name);

        // its sheet in the list shows the target; Send sends the transfer and its target's document
        DocumentViewDialog sheet = DocumentViewTest.viewSheet(app, DocumentType.dtMMW);
        assertEquals(transfer.receiptId, sheet.document.receiptId);
        assertEquals("Magazyn Północ", sheet.templateDocument.store.name);

        sheet.sendButton.performClick();
        // Waits up to 20 s for both documents to arrive; the failure message shows the server's
        // recorded calls.
        assertTrue(server.calls.toString(), FreshInstall.runUntil(() -> server.list("Dokumenty").size() == 2, 20000));
        // Each received document is a map whose Header holds a HeaderData map. Index 0 is the
        // transfer and index 1 its target, so the order of sending is checked too.
        Map<String, Object> issued = (Map<String, Object>) ((Map<String, Object>) server.list("Dokumenty").get(0).get("Header")).get("HeaderData");
        Map<String, Object> received = (Map<String, Object>) ((Map<String, Object>) server.list("Dokumenty").get(1).get("Header")).get("HeaderData");
        assertEquals("the transfer leaves the first store", 77, issued.get("MagId"));
        assertEquals("its target's document is for the second store", 78, received.get("MagId"));
        List<Object> lines = (List<Object>) server.list("Dokumenty").get(0).get("Items");
        assertEquals(2, lines.size());
        Map<String, Object> milk = (Map<String, Object>) ((Map<String, Object>) lines.get(0)).get("ItemData");
        assertEquals(1001, milk.get("TowId"));
        // compareTo is used rather than equals, because BigDecimal equals also compares scale, so
        // 3.000 would not equal 3.
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) milk.get("Ilosc")));
    }

    /**
     * Depth-first search of the view tree: it returns the first ListView met, checking a view
     * before its children, and null if the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
