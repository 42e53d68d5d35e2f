/*
 * Runs one step of handling an unknown product code for DocumentEditActivity, chosen by kind. Kind
 * 0 asks whether to add a new product for the code in message and hands the answer, code and flag
 * to IncompleteDocumentAnswer on the UI thread; any other kind opens the new-product screen for
 * the code directly.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentSaveTask implements Runnable {
    public final int kind;
    public final DocumentEditActivity activity;
    public final String message;
    public final boolean flag;

    public DocumentSaveTask(DocumentEditActivity documentEditActivity, String message, boolean flag, int kind) {
        this.kind = kind;
        this.activity = documentEditActivity;
        this.message = message;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        String message = this.message;
        DocumentEditActivity documentEditActivity = this.activity;
        switch (kind) {
            case 0: {
                int mode = DocumentEditActivity.DEFAULT_DOC_MODE;
                // The question text joins the not-found message, which takes the code as its
                // format argument, a space and the add-product prompt.
                DialogResult2 dialogResult2 = TAppInvent.notifier.showQuestionText(documentEditActivity, documentEditActivity.getString(R.string.title_unknown_code),
                        documentEditActivity.getString(R.string.msg_product_code_not_found, message) + " " + documentEditActivity.getString(R.string.confirm_add_new_product), false);
                // The answer comes back on the calling thread; runOnUiThread moves its handling to
                // the UI thread.
                documentEditActivity.runOnUiThread(new IncompleteDocumentAnswer(documentEditActivity, dialogResult2, message, flag));
                return;
            }
            default: {
                int mode = DocumentEditActivity.DEFAULT_DOC_MODE;
                documentEditActivity.openNewProduct(message, flag);
                return;
            }
        }
    }
}
