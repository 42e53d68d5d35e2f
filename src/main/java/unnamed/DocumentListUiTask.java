package unnamed;

import pl.com.galnolix.android.inventapp.ui.complement.DialogSimpleDocumentList;

/** After documents were merged into the current one: the dialog's list is drawn again. */
public final class DocumentListUiTask implements Runnable {
    public final DialogSimpleDocumentList dialog;
    public final int kind;

    public DocumentListUiTask(DialogSimpleDocumentList dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (dialog.isAdded() && dialog.adapter != null) {
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
