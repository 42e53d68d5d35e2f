package pl.com.galnolix.android.inventapp.ui.document;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: a document chosen in the list opens in its view sheet with its details. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewTest {

    /** A finger's tap on the row (the list reads taps through its touch listener). */
    static void tap(View list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10;
        float y = row.getTop() + Math.max(1, row.getHeight() / 2);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The browse screen of the document's type with the document tapped in it: its view sheet, loaded. */
    private static DocumentViewDialog viewSheet(TAppInvent app, int id) throws Exception {
        DocumentListFragment list = DocumentFilterTest.browse(app, DocumentType.dtWZ);
        // the list takes no click within a second of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.recyclerView.setVisibility(View.VISIBLE);
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        tap(list.recyclerView, list.recyclerView.findViewHolderForAdapterPosition(0).itemView);

        DocumentViewDialog[] shown = new DocumentViewDialog[1];
        assertTrue("the view sheet shows the document", FreshInstall.runUntil(() ->
                (shown[0] = (DocumentViewDialog) list.getParentFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof DocumentViewDialog).findFirst().orElse(null)) != null
                        && shown[0].document != null && shown[0].container.getVisibility() == View.VISIBLE, 10000));
        return shown[0];
    }

    @Test
    public void documentChosenInTheListIsShownWithItsDetails() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        int id = SavedDocuments.save(app, DocumentType.dtWZ);
        DocumentViewDialog sheet = viewSheet(app, id);
        assertEquals(id, sheet.document.receiptId);
        assertEquals(app.database.loadReceipt2(id).operationDate.format("yyyy.MM.dd"), sheet.numberView.getText().toString());
    }

    @Test
    public void editFromTheSheetOpensTheDocumentInTheEditor() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        int id = SavedDocuments.save(app, DocumentType.dtWZ);
        DocumentViewDialog sheet = viewSheet(app, id);
        android.app.Activity browse = sheet.requireActivity();
        sheet.editButton.performClick();

        android.content.Intent next = DocumentSetup.nextScreen(browse, 5000);
        assertEquals(DocumentEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, app.currentDocument.receiptId);
        assertTrue("the list closes", browse.isFinishing());
    }

    @Test
    public void deleteFromTheSheetTakesTheDocumentOffTheList() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        int id = SavedDocuments.save(app, DocumentType.dtWZ);
        DocumentViewDialog sheet = viewSheet(app, id);
        DocumentListFragment list = sheet.listFragment;
        sheet.deleteButton.performClick();
        assertTrue("the app asks whether to delete", FreshInstall.runUntil(() -> {
            android.app.Dialog question = TAppInvent.notifier.dialog;
            return question instanceof androidx.appcompat.app.AlertDialog && question.isShowing();
        }, 10000));
        ((androidx.appcompat.app.AlertDialog) TAppInvent.notifier.dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue("the document is no longer listed", FreshInstall.runUntil(() -> list.adapter.getItemCount() == 0, 10000));
        assertTrue("it is kept as cancelled", !app.database.loadReceipt2(id).active);
    }

    @Test
    public void sendFromTheSheetExportsTheDocumentAndTakesItOffTheList() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        int id = SavedDocuments.save(app, DocumentType.dtWZ);
        DocumentViewDialog sheet = viewSheet(app, id);
        DocumentListFragment list = sheet.listFragment;
        // an exported issue does not stay active (only customer orders may)
        sheet.sendButton.performClick();

        assertTrue("the document is no longer listed", FreshInstall.runUntil(() -> list.adapter.getItemCount() == 0, 10000));
        assertTrue("it is kept as exported, inactive", !app.database.loadReceipt2(id).active);
        assertTrue("its QR code is shown on the list", FreshInstall.runUntil(() -> list.exportedDialog != null
                && list.exportedDialog.getDialog() != null && list.exportedDialog.getDialog().isShowing(), 10000));
    }
}
