package unnamed;

import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.BarcodeDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogEditText2;
import pl.com.galnolix.android.inventapp.ui.document.DialogEditText;
import pl.com.galnolix.android.inventapp.ui.document.DocumentCompletionNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemEditDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemEditDialog;

/**
 * Show listener of the input dialogs: once the dialog is on screen, the first input field takes
 * the focus, and an item add or edit dialog's OK gets its own click handler. The target is the
 * dialog fragment, the kind says which one; closing tells an edit dialog that the document is being
 * completed, so its OK takes the counted quantity.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Object target;
    public final AlertDialog dialog;
    public final boolean closing;
    public final int kind;

    public DialogShowListener(Object target, int kind) {
        this(target, null, kind);
    }

    public DialogShowListener(Object target, AlertDialog dialog, int kind) {
        this(target, dialog, false, kind);
    }

    public DialogShowListener(Object target, AlertDialog dialog, boolean closing, int kind) {
        this.target = target;
        this.dialog = dialog;
        this.closing = closing;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        View field = null;
        if (target instanceof BarcodeDialog) {
            field = ((BarcodeDialog) target).codeEditText;
        } else if (target instanceof DialogEditText) {
            field = ((DialogEditText) target).inputField;
        } else if (target instanceof DialogEditText2) {
            field = ((DialogEditText2) target).inputEditText;
        } else if (target instanceof DocumentCompletionNetItemAddDialog) {
            field = ((DocumentCompletionNetItemAddDialog) target).quantityInput;
        } else if (target instanceof DocumentGrossItemAddDialog) {
            field = closing ? ((DocumentGrossItemAddDialog) target).unitPriceEdit : ((DocumentGrossItemAddDialog) target).quantityEdit;
        } else if (target instanceof DocumentNetItemAddDialog) {
            field = ((DocumentNetItemAddDialog) target).amountText;
        }
        if (field != null) {
            MathUtil.focusField(field);
        }
        // An item dialog's OK leaves it open: its checks may still ask (on a background thread) or
        // refuse, and the editor closes it once it took the line (WindowUtils.dismissDialog, or the
        // edit result's dismiss). An edit dialog's OK is the one its buttons were given.
        if (dialog != null && target instanceof DocumentGrossItemEditDialog) {
            DocumentGrossItemEditDialog edit = (DocumentGrossItemEditDialog) target;
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (closing) edit.applyEnteredValue(); else edit.onOkClicked();
            });
        } else if (dialog != null && target instanceof DocumentNetItemEditDialog) {
            DocumentNetItemEditDialog edit = (DocumentNetItemEditDialog) target;
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (closing) edit.confirmItem(); else edit.confirmQuantity();
            });
        } else if (dialog != null && target.getClass() == DocumentGrossItemAddDialog.class) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> ((DocumentGrossItemAddDialog) target).onOkClicked());
        } else if (dialog != null && target.getClass() == DocumentNetItemAddDialog.class) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> ((DocumentNetItemAddDialog) target).saveAmount());
        }
    }
}
