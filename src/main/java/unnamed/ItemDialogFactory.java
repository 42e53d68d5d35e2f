/*
 * Builds the item-entry dialog for a document and picks the dialog class from the document type.
 * Purchase types get DocumentNetItemAddDialog, except dtLocalEditCompletion, which gets
 * DocumentCompletionNetItemAddDialog; all other types get DocumentGrossItemAddDialog. Every dialog
 * is flagged with hasWarning and then bound to the arguments passed to create.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentCompletionNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

public final class ItemDialogFactory implements DialogFactory {
    public final DocumentType documentType;
    public final DocumentContext documentContext;
    public final int mode;

    public ItemDialogFactory(DocumentContext documentContext, DocumentType documentType, int i) {
        this.documentContext = documentContext;
        this.documentType = documentType;
        this.mode = i;
    }

    @Override
    public final BaseDocumentItemDialog create(Object obj) {
        // The argument must be a RefHolder; its lot-control profile and the app-wide location-edit
        // permission go into the net and gross dialogs.
        RefHolder itemDialogArgs = (RefHolder) obj;
        boolean canEditProductLocation = ((TAppInvent) InventApp.app).canEditProductLocation();
        LotControlProfile profile = itemDialogArgs.profile;
        DocumentType type = this.documentType;
        boolean isPurchaseType = DocumentUtils.isPurchaseType(type);
        DocumentContext documentContext = this.documentContext;
        int i = this.mode;
        BaseDocumentItemDialog baseDocumentItemDialog = null;
        if (isPurchaseType) {
            if (type == DocumentType.dtLocalEditCompletion) {
                // The completion dialog is set up through fields, not a constructor: quantity
                // starts at 1, the document context also serves as its documentItem, and settings
                // and itemKey are copied from that context.
                DocumentCompletionNetItemAddDialog documentCompletionNetItemAddDialog = new DocumentCompletionNetItemAddDialog(0);
                Decimal money = MoneyConstants.ZERO;
                documentCompletionNetItemAddDialog.quantity = new Decimal(1);
                documentCompletionNetItemAddDialog.documentItem = documentContext;
                documentCompletionNetItemAddDialog.settings = documentContext.settings;
                documentCompletionNetItemAddDialog.itemKey = documentContext.itemKey;
                documentCompletionNetItemAddDialog.documentType = type;
                documentCompletionNetItemAddDialog.hasWarning = true;
                documentCompletionNetItemAddDialog.itemType = 1;
                documentCompletionNetItemAddDialog.documentMode = i;
                baseDocumentItemDialog = documentCompletionNetItemAddDialog;
            } else {
                // The net and gross dialogs take the same constructor arguments, so the only
                // difference between them is the class.
                DocumentNetItemAddDialog documentNetItemAddDialog = new DocumentNetItemAddDialog(documentContext, type, false, true, canEditProductLocation, profile, i);
                documentNetItemAddDialog.hasWarning = true;
                baseDocumentItemDialog = documentNetItemAddDialog;
            }
        } else {
            DocumentGrossItemAddDialog documentGrossItemAddDialog = new DocumentGrossItemAddDialog(documentContext, type, false, true, canEditProductLocation, profile, i);
            documentGrossItemAddDialog.hasWarning = true;
            baseDocumentItemDialog = documentGrossItemAddDialog;
        }
        // Binding comes last, after all type-specific setup, and applies the RefHolder to
        // whichever dialog was chosen.
        DialogBinder.bind(baseDocumentItemDialog, itemDialogArgs);
        return baseDocumentItemDialog;
    }
}
