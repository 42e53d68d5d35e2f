/*
 * Routes a dialog button click to the behaviour fixed by the constructor that built the listener.
 * onClick tests role before anything else, so kind is read only in role 0 and caseId only in role
 * 2. Fields that a role does not use are left at zero or null.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Spinner;

import pl.com.galnolix.android.inventapp.settings.GeneralPreferenceFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentCompletionNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemEditDialog;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductChooseProductTypeDialog;

/**
 * One listener for several dialogs. role 0: (kind, target, data) below. role 1: the buttons of an
 * AlertDialogRunnable question, which record YES, NO or CANCEL for the waiting thread. role 2: the
 * buttons of a document item dialog, chosen by caseId; cases 1 and 3 both post event 2 with no
 * payload.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;
    public final int role;
    public final int caseId;
    public final BaseDocumentItemDialog dialog;

    /**
     * Role 0. Kind 0 needs a RadioGroup target and Spinner data. Any other kind needs a
     * NewProductChooseProductTypeDialog target and a PackageType array as data.
     */
    public DialogClickListener(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.role = 0;
        this.caseId = 0;
        this.dialog = null;
    }

    /**
     * kind is stored, but onClick does not read it in this role.
     */
    public DialogClickListener(int kind, AlertDialogRunnable runnable) {
        this.kind = kind;
        this.target = runnable;
        this.data = null;
        this.role = 1;
        this.caseId = 0;
        this.dialog = null;
    }

    /**
     * The dialog is kept in both target and dialog. i picks the branch in onItemDialogClick.
     */
    public DialogClickListener(BaseDocumentItemDialog dialog, int i) {
        this.kind = 0;
        this.target = dialog;
        this.data = null;
        this.role = 2;
        this.caseId = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (role == 1) {
            AlertDialogRunnable runnable = (AlertDialogRunnable) target;
            // BUTTON_POSITIVE maps to YES and BUTTON_NEGATIVE to NO. Anything else, such as
            // BUTTON_NEUTRAL or a list index, maps to CANCEL.
            DialogResult2 result = i == DialogInterface.BUTTON_POSITIVE ? DialogResult2.YES
                    : i == DialogInterface.BUTTON_NEGATIVE ? DialogResult2.NO : DialogResult2.CANCEL;
            AlertDialogRunnable.setDialog(runnable, result);
            return;
        }
        if (role == 2) {
            onItemDialogClick();
            return;
        }
        int kind = this.kind;
        Object data = this.data;
        Object owner = this.target;
        switch (kind) {
            case 0:
                GeneralPreferenceFragment.onLoginModeConfirm((RadioGroup) owner, (Spinner) data, dialogInterface, i);
                return;
            default:
                NewProductChooseProductTypeDialog newProductChooseProductTypeDialog = (NewProductChooseProductTypeDialog) owner;
                // For a list dialog, i is the index of the tapped row, so the PackageType array
                // must match the shown items. An index past its end throws
                // ArrayIndexOutOfBoundsException.
                PackageType packageType = ((PackageType[]) data)[i];
                newProductChooseProductTypeDialog.selectedTypeValue = packageType.getValue();
                Bundle bundle = new Bundle();
                bundle.putInt("resultTypeValue", packageType.getValue());
                // The type value is stored on the dialog and also sent to the parent fragment
                // manager under request key chooseProductTypeRequest, in the bundle key
                // resultTypeValue.
                newProductChooseProductTypeDialog.getParentFragmentManager().setFragmentResult("chooseProductTypeRequest", bundle);
                // Dismissed only after the result has been delivered.
                dialogInterface.dismiss();
                return;
        }
    }

    private void onItemDialogClick() {
        int caseId = this.caseId;
        BaseDocumentItemDialog dialog = this.dialog;
        switch (caseId) {
            case 0:
                // OK: the edit dialog applies the entered value, the add dialogs confirm the item.
                if (dialog instanceof DocumentGrossItemEditDialog) {
                    ((DocumentGrossItemEditDialog) dialog).applyEnteredValue();
                } else if (dialog instanceof DocumentGrossItemAddDialog) {
                    ((DocumentGrossItemAddDialog) dialog).onOkClicked();
                } else {
                    ((DocumentCompletionNetItemAddDialog) dialog).confirmQuantity();
                }
                // A dialog that is none of the three listed types fails the cast in the else
                // branch with ClassCastException.
                return;
            case 1:
                dialog.postEvent(2, null);
                return;
            case 2:
                // OK of the line edit: the edit dialog takes the entered values and checks them;
                // the completion dialog posts the item unchanged.
                if (dialog instanceof DocumentGrossItemEditDialog) {
                    ((DocumentGrossItemEditDialog) dialog).onOkClicked();
                } else {
                    dialog.postEvent(1, dialog.documentItem);
                }
                return;
            case 3:
                dialog.postEvent(2, null);
                return;
            // Any caseId outside 0 to 3 lands here.
            default:
                DocumentContext documentItem = dialog.documentItem;
                // The item's state is reset to zero before the item itself is posted with event 3,
                // so the receiver sees the zeroed item.
                documentItem.state = MoneyConstants.ZERO;
                dialog.postEvent(3, documentItem);
                return;
        }
    }
}
