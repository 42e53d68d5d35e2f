/*
 * Runnable whose which index picks one of two actions for a DocumentViewDialog. Action 0 opens the
 * document in the edit activity of the selected profile, then closes the current activity and the
 * dialog. Any other value asks for confirmation and then realizes the document as a delete.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentViewRunnable2 implements Runnable {

    public final int which;

    public final DocumentViewDialog dialog;

    public final Activity activity;

    public DocumentViewRunnable2(DocumentViewDialog documentViewDialog, Activity activity, int i) {
        this.which = i;
        this.dialog = documentViewDialog;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.which;
        Activity activity = this.activity;
        DocumentViewDialog documentViewDialog = this.dialog;
        switch (i) {
            case 0:
                try {
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    // The edit screen class comes from the selected profile, so the same action
                    // can open a different activity per profile. Any exception here, a missing
                    // profile included, is caught and logged as severe.
                    Class editActivityClass = ((TAppInvent) InventApp.app).selectedProfile.editActivityClass;
                    Intent intent = new Intent(activity, editActivityClass);
                    intent.putExtra("isNewDocument", false);
                    intent.putExtra("isPriceChecker", false);
                    NavigationUtil.startActivity(documentViewDialog.requireActivity(), intent);
                    // Finish and dismiss run only after the start succeeds, so a failure in
                    // startActivity keeps the current screen and dialog open.
                    activity.finish();
                    documentViewDialog.dismiss();
                    return;
                } catch (Exception e) {
                    InventApp.logger.log(Level.SEVERE, "[EditBtnListener]", e);
                    return;
                }
            default:
                // showQuestionText returns the answer directly. Only YES continues; any other
                // answer leaves the document untouched.
                if (TAppInvent.notifier.showQuestionText(activity, documentViewDialog.requireActivity().getString(R.string.title_delete_document), documentViewDialog.requireActivity().getString(R.string.confirm_delete_document), false) == DialogResult2.YES) {
                    // A purpose-3 document that isn't PREPARED and has a rejectable type is marked
                    // REJECTED before it is realized. complement must be non-null here, or equals
                    // throws.
                    if (documentViewDialog.document.documentPurpose == 3 && !documentViewDialog.document.complement.equals("PREPARED") && DocumentUtils.isRejectableType(documentViewDialog.document.documentType)) {
                        documentViewDialog.document.setComplement("REJECTED");
                    }
                    documentViewDialog.realizeDocument(activity);
                    return;
                }
                return;
        }
    }
}
