/*
 * Two scenarios on how a document's state reaches the database. The first builds an unprepared
 * completion document and opens it on the view sheet through DocumentViewTest.viewSheet. It
 * answers yes to the delete button's question and expects the record marked REJECTED and inactive.
 * The second opens a new WZ, enters a discount rate in its dialog, stores the current document and
 * checks that the rate comes back from the stored header options.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.DocumentUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A status set on the view sheet and a discount set in the editor are stored with the document. */
@RunWith(RobolectricTestRunner.class)
public class DocumentStatusStoredTest {

    @Test
    public void completionRejectedFromTheViewSheetIsStoredAsRejected() throws Exception {
        TAppInvent app = DocumentSetup.started();
        SavedDocuments.loggedIn(app);
        // a completion document taken over from the server (purpose 3), not yet prepared
        Document completion = app.newDocument(DocumentType.dtInventData, null);
        completion.documentPurpose = 3;
        app.storeDocumentRecord(completion, 0, -1, null);
        // storeDocumentRecord fills in receiptId, which the later reloads use to find the same
        // record.
        int id = completion.receiptId;

        DocumentViewDialog sheet = DocumentViewTest.viewSheet(app, DocumentType.dtInventData);

        // On this document the delete button leads to a question shown through
        // TAppInvent.notifier; the test waits for that AlertDialog and presses its positive
        // button.
        sheet.deleteButton.performClick();
        assertTrue("the app asks whether to reject it", FreshInstall.runUntil(() -> {
            android.app.Dialog question = TAppInvent.notifier.dialog;
            return question instanceof androidx.appcompat.app.AlertDialog && question.isShowing();
        }, 10000));
        ((androidx.appcompat.app.AlertDialog) TAppInvent.notifier.dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // The rejection is written asynchronously, so the complement field is polled for up to
        // 10000 ms before the active flag is read.
        assertTrue("it is stored as rejected", FreshInstall.runUntil(() -> "REJECTED".equals(app.database.loadReceipt2(id).complement), 10000));
        assertFalse("and taken off the list", app.database.loadReceipt2(id).active);
    }

    @Test
    public void discountRateEnteredInItsDialogIsStoredWithTheDocument() throws Exception {
        TAppInvent app = DocumentSetup.started();
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        // Two seconds of main-looper time let the freshly opened editor finish its pending work
        // before the price info view is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.navigatorFragment.priceInfoView.performClick();
        // A one-element array lets the polling lambda hand out the fragment it found, since
        // captured locals must be effectively final.
        DialogFragment[] found = new DialogFragment[1];
        FreshInstall.runUntil(() -> (found[0] = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("DiscountRateDialog")) != null
                && found[0].getDialog() != null, 3000);
        assertNotNull("the discount dialog is shown", found[0]);
        ((DiscountRateDialog) found[0]).rateField.setText("7.5");
        found[0].getDialog().findViewById(R.id.positiveButton).performClick();
        // The condition is never true, so this only spends 200 ms letting the dialog's OK handling
        // finish.
        FreshInstall.runUntil(() -> false, 200);

        // The test stores the document itself instead of going through the editor's confirm
        // button, so the check covers what storeDocumentRecord writes.
        app.storeDocumentRecord(app.currentDocument, 0, -1, null);
        int id = app.currentDocument.receiptId;
        Document stored = app.database.loadReceipt2(id);
        assertFalse("the header options are stored", stored.metadata.isEmpty());
        // compareTo ignores scale, so a stored 7.50 would also count as 7.5.
        assertEquals(0, DocumentUtils.getPriceFromParams(stored, null).compareTo(new unnamed.Decimal(new java.math.BigDecimal("7.5"))));
    }
}
