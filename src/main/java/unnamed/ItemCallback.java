package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;

/**
 * What follows an item dialog step. Kind 1 on an item dialog submits the item; kind 1 on the scan
 * handler (DocumentItemHandler) returns to code entry. Kind 0 ends the product search started from
 * the item dialog: the dialog shows its amounts again.
 */
public final class ItemCallback implements CompletionRunnable {
    public final Object owner;
    public final int kind;

    public ItemCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (owner instanceof DocumentItemHandler) {
            ((DocumentItemHandler) owner).checkEnterCode();
            return;
        }
        DocumentNetItemAddDialog dialog = (DocumentNetItemAddDialog) owner;
        if (kind == 1) {
            dialog.submit();
        } else if (dialog.isAdded()) {
            dialog.netController.showValue(dialog.netController.useGross ? dialog.netController.grossPrice : dialog.netController.netPrice);
        }
    }
}
