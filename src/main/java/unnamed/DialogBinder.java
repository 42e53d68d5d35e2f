package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

/**
 * Hands the arguments a dialog launcher delivered to the item dialog built for them: the lot
 * control profile goes to the dialogs that keep one (the net and gross item dialogs and their edit
 * forms). Every dialog takes the item's info line.
 */
public final class DialogBinder {
    private DialogBinder() {
    }

    public static void bind(BaseDocumentItemDialog dialog, RefHolder args) {
        dialog.itemInfo = args.info;
        if (dialog instanceof DocumentNetItemAddDialog) {
            ((DocumentNetItemAddDialog) dialog).lotProfile = args.profile;
        } else if (dialog instanceof DocumentGrossItemAddDialog) {
            ((DocumentGrossItemAddDialog) dialog).docSettings = args.profile;
        }
    }
}
