/*
 * Handles the result of a rename dialog for a document. A new, non-empty name that differs from
 * the one the dialog started with is stored on the document, posted to the activity's view model
 * so the title follows, and logged together with the application's current document state. Text
 * results are ignored.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class DocumentNameDialogListener implements DialogResultListener {
    public final DocumentEditActivity activity;
    public final String originalName;
    public final Document document;

    public DocumentNameDialogListener(DocumentEditActivity activity, String originalName, Document document) {
        this.activity = activity;
        this.originalName = originalName;
        this.document = document;
    }

    @Override
    public final void setValue(DialogFragment dialog, Object value) {
        String name = (String) value;
        // Null, empty or unchanged names return without touching the document or logging.
        // originalName must be non-null, or equals throws.
        if (name != null && !name.isEmpty() && !this.originalName.equals(name)) {
            Document updatedDocument = this.document;
            // The name is set (marking the document changed) before the title is updated, so the
            // document and the screen show the new name together.
            updatedDocument.setTextInfo(name);
            // postValue may be called off the main thread; observers receive the name later, on
            // the main thread.
            this.activity.documentViewModel.nameLiveData.postValue(name);

            // InventApp.app must be a TAppInvent, or this cast throws ClassCastException after the
            // rename has already been applied.
            DocumentInfo documentInfo = ((TAppInvent) InventApp.app).documentState;
            InventApp.logger.log(Level.INFO,
                    "DOCUMENT_NAME_CHANGED ".concat(DocumentFormatter.describe(updatedDocument, documentInfo)));
        }
    }

    @Override
    public final void setTextValue(DialogFragment dialog, String value) {
    }
}
