/*
 * Tests that tapping the editor's title opens the "NameChange" dialog, and that the name confirmed
 * there shows in the title and reaches the saved document's exported header. The helper named is
 * also used by other tests to name a document. It waits on the main looper, taps the title, finds
 * the dialog's text field through editText, and confirms.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentType;
import unnamed.ValueMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The editor's title opens the name dialog, and the name typed there becomes the document's name. */
@RunWith(RobolectricTestRunner.class)
public class DocumentNameTest {

    /**
     * Depth-first search of a view tree that checks the view itself before its children, in child
     * order. It returns the first EditText it meets, or null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The editor's title tapped, the name typed in the name dialog it opens and confirmed. */
    static void named(DocumentEditActivity editor, String name) throws Exception {
        // The title takes no click within a second of the device's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.titleText.performClick();
        DialogFragment[] found = new DialogFragment[1];
        // The poll's result is not asserted. The check on the next line reports a fragment that
        // never appeared.
        FreshInstall.runUntil(() -> (found[0] = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("NameChange")) != null
                && found[0].getDialog() != null, 3000);
        assertNotNull("the name dialog is shown", found[0]);
        AlertDialog dialog = (AlertDialog) found[0].getDialog();
        // The name goes into the first EditText found in the dialog window's view tree.
        editText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls a condition that never holds, so this only lets 300 ms of the app's work run after
        // the confirmation. Its false result is ignored.
        FreshInstall.runUntil(() -> false, 300);
    }

    @Test
    public void nameTypedInItsDialogIsTheNameTheDocumentIsExportedUnder() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        // The number is read before naming so the test can later show that renaming leaves it
        // unchanged.
        String number = app.currentDocument.docNumber;

        named(editor, "WZ dla Odbiorcy");

        assertEquals("WZ dla Odbiorcy", editor.titleText.getText().toString());
        // The document is stored first, so the header below is built from the record read back
        // from the database, not from the object in memory.
        app.storeDocumentRecord(app.currentDocument, 0, -1, null);
        // the saved document read back goes out under its name and keeps its number
        ValueMap header = app.database.loadReceipt2(app.currentDocument.receiptId)
                .buildDocumentRecord(DocumentType.dtWZ.code, 0, 0, 0).getStruct("Header").getStruct("HeaderId");
        // NazwaDokumentu carries the typed name, and NrDok still carries the number taken before
        // the rename.
        assertEquals("WZ dla Odbiorcy", header.getString("NazwaDokumentu"));
        assertEquals(number, header.getString("NrDok"));
    }
}
