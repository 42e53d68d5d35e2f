/*
 * Robolectric tests of the header fields on the editor's navigator page. The comment, discount
 * rate and issue date are each opened by a click, filled in through their dialog fragment and
 * checked on screen and on the current or stored document. The last test opens each header dialog,
 * including the name dialog from the title, recreates the editor with DialogRecreation and checks
 * that the dialog fragment is gone. Before every click, afterStart idles past the one-second click
 * lock, and shown finds the opened dialog by its tag.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentType;
import unnamed.DocumentUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Header fields of the navigator page are edited through their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DocumentHeaderTest {

    private static DialogFragment shown(DocumentEditActivity editor, String tag) throws Exception {
        // The lookup runs inside the wait and counts only once the fragment also has its dialog.
        // After three seconds without one, the assertion fails with the tag in its message.
        DialogFragment[] found = new DialogFragment[1];
        FreshInstall.runUntil(() -> (found[0] = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getDialog() != null, 3000);
        assertNotNull(tag + " is shown", found[0]);
        return found[0];
    }

    /** The header fields take no click within a second of the device's start. */
    private static void afterStart() {
        // idleFor moves the main looper's clock on by two seconds and runs whatever falls due, so
        // the one-second lock is over by the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void commentTypedInItsDialogIsSavedWithTheDocument() throws Exception {
        TAppInvent app = DocumentSetup.started();
        // The DodatkowyKomentarzNaDokumentach setting in group Inne is saved as 1 before the
        // editor opens, so the editor starts with it already set.
        app.database.saveConfigParam("Inne", "DodatkowyKomentarzNaDokumentach", "1");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);

        afterStart();
        editor.navigatorFragment.commentView.performClick();
        DialogEditText comment = (DialogEditText) shown(editor, "Comment");
        comment.inputField.setText("Dostawa do 12:00");
        comment.positiveButton.performClick();
        // The navigator's comment view shows the confirmed text at once, with no wait.
        assertEquals("Dostawa do 12:00", editor.navigatorFragment.commentView.getText().toString());

        // storeDocumentRecord saves the current document, which then has a receiptId; loadReceipt2
        // reads it back from the database.
        app.storeDocumentRecord(app.currentDocument, 0, -1, null);
        int id = app.currentDocument.receiptId;
        assertEquals("Dostawa do 12:00", app.database.loadReceipt2(id).textComment);
    }

    @Test
    public void discountRateEnteredInItsDialogGoesToTheDocument() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);

        afterStart();
        editor.navigatorFragment.priceInfoView.performClick();
        DiscountRateDialog dialog = (DiscountRateDialog) shown(editor, "DiscountRateDialog");
        dialog.rateField.setText("7.5");
        dialog.getDialog().findViewById(R.id.positiveButton).performClick();
        // Runs the app for 200 ms so the rate's effect reaches the navigator before it is read.
        FreshInstall.runUntil(() -> false, 200);

        // The rate 7.5 as typed is shown with two decimals, as 7.50; getPriceFromParams must
        // return a value equal to 7.5.
        assertEquals("7.50", editor.navigatorFragment.priceInfoView.getText().toString());
        assertEquals(0, DocumentUtils.getPriceFromParams(app.currentDocument, null).compareTo(new unnamed.Decimal(new java.math.BigDecimal("7.5"))));
    }

    @Test
    public void issueDateChosenInItsDialogIsTheDocumentsDate() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);

        afterStart();
        editor.navigatorFragment.issueDateView.performClick();
        DocumentDateChangeDialog dialog = (DocumentDateChangeDialog) shown(editor, "IssueDate");
        // DatePicker counts months from zero, so month 2 is read back as month 03 in yyyy-MM-dd
        // form.
        dialog.datePicker.updateDate(2026, 2, 14);
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        org.junit.Assert.assertTrue("the date is taken", FreshInstall.runUntil(
                () -> "2026-03-14".equals(app.currentDocument.operationDate.format("yyyy-MM-dd")), 5000));
        FreshInstall.runUntil(() -> false, 200);
        // The issue date view must show the document's date in the navigator's own datePattern.
        assertEquals(app.currentDocument.operationDate.format(editor.navigatorFragment.datePattern),
                editor.navigatorFragment.issueDateView.getText().toString());

        // saved, and saved again: the document read back keeps the chosen date
        app.storeDocumentRecord(app.currentDocument, 0, -1, null);
        int id = app.currentDocument.receiptId;
        assertEquals("2026-03-14", app.database.loadReceipt2(id).operationDate.format("yyyy-MM-dd"));
        app.storeDocumentRecord(app.currentDocument, 0, -1, null);
        assertEquals("2026-03-14", app.database.loadReceipt2(id).operationDate.format("yyyy-MM-dd"));
    }

    @Test
    public void theHeaderDialogsCloseWhenTheEditorIsRecreated() throws Exception {
        TAppInvent app = DocumentSetup.started();
        app.database.saveConfigParam("Inne", "DodatkowyKomentarzNaDokumentach", "1");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);

        afterStart();
        // Each round opens one dialog, recreates the activity and checks by tag that the new
        // activity's fragment manager no longer holds it. The next round starts from the activity
        // the previous round returned.
        editor.navigatorFragment.issueDateView.performClick();
        shown(editor, "IssueDate");
        DocumentEditActivity rotated = DialogRecreation.recreated(editor);
        assertNull("the date dialog, its listener gone, is closed", rotated.getSupportFragmentManager().findFragmentByTag("IssueDate"));

        afterStart();
        // The name dialog is opened from the activity's title, not from the navigator page.
        rotated.titleText.performClick();
        shown(rotated, "NameChange");
        DocumentEditActivity again = DialogRecreation.recreated(rotated);
        assertNull("the name dialog, its listener gone, is closed", again.getSupportFragmentManager().findFragmentByTag("NameChange"));

        afterStart();
        again.navigatorFragment.commentView.performClick();
        shown(again, "Comment");
        DocumentEditActivity third = DialogRecreation.recreated(again);
        assertNull("the comment dialog, its listener gone, is closed", third.getSupportFragmentManager().findFragmentByTag("Comment"));

        afterStart();
        third.navigatorFragment.priceInfoView.performClick();
        shown(third, "DiscountRateDialog");
        DocumentEditActivity fourth = DialogRecreation.recreated(third);
        assertNull("the discount dialog, its listener and rate gone, is closed", fourth.getSupportFragmentManager().findFragmentByTag("DiscountRateDialog"));
    }
}
