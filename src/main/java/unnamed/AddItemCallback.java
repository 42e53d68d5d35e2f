package unnamed;

import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

/**
 * Result of an item edit dialog on the document's line list: removes the edited line
 * (DocumentEditListener, dialog result 2).
 */
public final class AddItemCallback {
    public final DocumentItemListFragment listFragment;
    public final int kind;

    public AddItemCallback(DocumentItemListFragment listFragment, int kind) {
        this.listFragment = listFragment;
        this.kind = kind;
    }

    /** Closes the dialog when it is still there, removes the line from its document and redraws the list. */
    public final void removeItem(DialogFragment dialog, DocumentContext context) {
        listFragment.documentViewModel.beginUpdate();
        if (dialog != null) {
            dialog.dismiss();
        }
        ReceiptItem2 item = context.item;
        item.receipt.removeItem(item, false);
        listFragment.adapter.removeItem(item);
        listFragment.adapter.refresh();
        listFragment.documentViewModel.endUpdate();
    }
}
