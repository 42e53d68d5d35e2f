/*
 * Starts and saves two WZ documents through the editor's real save flow, then reads the database
 * file directly. It checks that the two receipts got successive DocCounter values starting at 1,
 * and that the PosDocCounter row for this year, month and type holds the last number given.
 * startAndSave runs one full add-line, confirm and answer-yes cycle and returns the receipt id.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.Document;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Numbering: two documents of one kind started and saved take successive numbers of the PosDocCounter. */
@RunWith(RobolectricTestRunner.class)
public class DocumentNumberingTest {

    /** A WZ started through DocumentStartActivity, one line added, saved by the navigator's button; its receipt id. */
    private static int startAndSave(TAppInvent app) throws Exception {
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        DocumentAddItemTest.addByCode(editor, "5901234123457", "1");
        assertTrue(FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        Document open = app.currentDocument;
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // past the double-tap guard
        editor.navigatorFragment.confirmButton.performClick();
        // The save question is the dialog held in the static notifier's field; the test waits for
        // it to be a showing AlertDialog.
        assertTrue("the app asks whether to save", FreshInstall.runUntil(() -> {
            Dialog question = TAppInvent.notifier.dialog;
            return question instanceof AlertDialog && question.isShowing();
        }, 10000));
        ((AlertDialog) TAppInvent.notifier.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A positive receiptId together with a cleared dirty flag marks the save as finished.
        assertTrue("the document is saved", FreshInstall.runUntil(() -> open.receiptId > 0 && !open.dirty, 10000));
        return open.receiptId;
    }

    /**
     * rawQuery binds only strings, so each argument is turned into one with String.valueOf. The
     * helper asserts that at least one row exists and returns the first column of the first row as
     * an int. Try-with-resources closes the cursor.
     */
    private static int readInt(SQLiteDatabase db, String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        try (Cursor cursor = db.rawQuery(sql, values)) {
            assertTrue("a row for " + sql, cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }

    @Test
    public void twoSavedDocumentsOfOneKindTakeSuccessiveCounterNumbers() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        int first = startAndSave(app);
        int second = startAndSave(app);

        // The counter row is keyed by the current year and month. Calendar.MONTH counts from 0, so
        // January (0) is stored as 1.
        Calendar now = Calendar.getInstance();
        // The database file is opened read-only, separately from the app's own database object, so
        // the test only observes what was written.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Inventapp.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY)) {
            int firstNumber = readInt(db, "SELECT DocCounter FROM Receipt WHERE ReceiptId = ?", first);
            int secondNumber = readInt(db, "SELECT DocCounter FROM Receipt WHERE ReceiptId = ?", second);
            int counter = readInt(db, "SELECT Counter FROM PosDocCounter WHERE Year = ? AND Month = ? AND DocType = ?",
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, DocumentType.dtWZ.code);
            // On a fresh install the first WZ gets number 1 and the second gets 2.
            assertEquals(1, firstNumber);
            assertEquals(firstNumber + 1, secondNumber);
            assertEquals("the counter holds the last number given", secondNumber, counter);
        }
    }
}
