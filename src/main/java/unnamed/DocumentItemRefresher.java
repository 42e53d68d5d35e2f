/*
 * Reacts to a debounced click by showing the item dialog through ItemDialogLauncher for the stored
 * position, using the owning dialog's parent fragment manager and handing it the same
 * itemViewModel.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemAddDialog;

public final class DocumentItemRefresher extends AbstractDebouncedClickListener {
    public final BaseDocumentItemAddDialog dialog;
    public final int position;

    public DocumentItemRefresher(BaseDocumentItemAddDialog baseDocumentItemAddDialog, int i) {
        this.dialog = baseDocumentItemAddDialog;
        this.position = i;
    }

    @Override // unnamed.AbstractDebouncedClickListener
    public final void onDebouncedClick() {
        BaseDocumentItemAddDialog baseDocumentItemAddDialog = this.dialog;
        ItemDialogLauncher.show(baseDocumentItemAddDialog.getParentFragmentManager(), this.position, baseDocumentItemAddDialog.itemViewModel);
    }
}
