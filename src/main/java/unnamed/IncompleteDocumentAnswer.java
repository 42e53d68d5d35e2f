package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * The answer to "the code is not in the products, add it?" (DocumentSaveTask), handled on the UI
 * thread: YES opens the new product for the code (quickSave: saved at once without the form).
 */
public final class IncompleteDocumentAnswer implements Runnable {
    public final DocumentEditActivity activity;
    public final DialogResult2 answer;
    public final String barcode;
    public final boolean quickSave;

    public IncompleteDocumentAnswer(DocumentEditActivity activity, DialogResult2 answer, String barcode, boolean quickSave) {
        this.activity = activity;
        this.answer = answer;
        this.barcode = barcode;
        this.quickSave = quickSave;
    }

    @Override
    public void run() {
        if (answer == DialogResult2.YES) {
            activity.openNewProduct(barcode, quickSave);
        }
    }
}
