/*
 * Runnable that performs one of two actions on the document edit screen, selected by kind, using
 * the app-wide current document. Kind 0 updates stock for the document from the current document's
 * source store. Every other kind builds a document model through DocumentWorkerFactory, looks up
 * the documents linked to the current document, and prints them. Only the second path catches
 * errors, logging them at SEVERE; a failure in the stock update propagates to whatever thread runs
 * this task.
 */
package unnamed;

import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class DocumentEditTask implements Runnable {
    
    public final int kind;
    public final DocumentEditActivity activity;
    public final DocumentHandle document;

    public DocumentEditTask(
            final DocumentEditActivity activity,
            final DocumentHandle document,
            final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.document = document;
    }

    @Override
    public final void run() {

        // Only 0 is tested explicitly, so any other value, negative values included, takes the
        // print path.
        switch (this.kind) {
            case 0 -> {
                int docMode = DocumentEditActivity.DEFAULT_DOC_MODE;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                this.activity
                        .updateStock(this.document, ((TAppInvent) InventApp.app).currentDocument.sourceStore,
                                false, true);
            }
            default -> {
                int docMode = DocumentEditActivity.DEFAULT_DOC_MODE;
                try {
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    DocumentBuilder model = DocumentWorkerFactory.createActivityView(
                            this.activity, ((TAppInvent) InventApp.app).currentDocument, this.document);
                    List lines = model.findLinkedDocuments(((TAppInvent) InventApp.app).currentDocument);
                    // A null result skips printing, while an empty list is still handed to
                    // printDocument.
                    if (lines != null) {
                        this.activity.printDocument(model, lines, this.document);
                    }
                } catch (Throwable error) {
                    // Errors are logged and swallowed, so the caller never learns that printing
                    // failed.
                    InventApp.logger.logError(Level.SEVERE, error.getMessage(), error);
                }
            }
        }
    }
}
