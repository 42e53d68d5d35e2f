package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

/**
 * Builds the item dialog that a dialog launcher shows once its source has delivered the dialog
 * arguments (ItemDialogArgs).
 */
public interface DialogFactory {
    BaseDocumentItemDialog create(Object args);
}
