/*
 * Runnable that performs one deferred step on a DocumentNetItemAddDialog, selected by the action
 * code fixed at construction.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;

public final class DocumentNetItemAddRunnable implements Runnable {

    public final int action;
    public final DocumentNetItemAddDialog dialog;

    public DocumentNetItemAddRunnable(DocumentNetItemAddDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int action = this.action;
        DocumentNetItemAddDialog dialog = this.dialog;

        // Code 0 focuses the input view, 1 runs performDeferredUpdate, and any other value,
        // negatives included, runs performDeferredAction.
        switch (action) {
            case 0:
                dialog.inputView.requestFocus();
                break;
            case 1:
                dialog.performDeferredUpdate();
                break;
            default:
                dialog.performDeferredAction();
                break;
        }
    }
}
