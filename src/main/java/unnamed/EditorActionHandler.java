/*
 * Editor-action listener for the fields of a DocumentNetItemAddDialog held by a DialogHolder; kind
 * selects which field it serves. On a done action from the IME, it passes a DocumentDialogAction
 * of kind 2 to WindowUtils.focusOrRun together with the following fields, each kind passing fewer,
 * down to only firstEditText for the default kind. onEditorAction returns true in every case, so
 * the event counts as handled even when it is not a done action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemAddDialog;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int kind;
    public final DialogHolder holder;

    public EditorActionHandler(DialogHolder holder, int arg) {
        this.kind = arg;
        this.holder = holder;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        DialogHolder holder = this.holder;
        switch (this.kind) {
            case 0:
                DocumentNetItemAddDialog dialog = (DocumentNetItemAddDialog) holder.dialog;
                // With full search off, kind 0 skips the field chain and confirms the input at
                // once.
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    if (((TAppInvent) InventApp.app).fullSearchEnabled) {
                        DocumentDialogAction action = new DocumentDialogAction(dialog, 2);
                        // pickField chooses one of the two option fields according to whether
                        // inputMode is 3.
                        WindowUtils.focusOrRun(action, dialog.leadingEditText, dialog.middleEditText, BaseDocumentItemAddDialog.pickField(dialog.primaryOptionEditText, dialog.secondaryOptionEditText, dialog.inputMode == 3), dialog.firstEditText);
                    } else {
                        dialog.confirmInput();
                    }
                }

                return true;
            case 1:
                dialog = (DocumentNetItemAddDialog) holder.dialog;
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    DocumentDialogAction action = new DocumentDialogAction(dialog, 2);
                    WindowUtils.focusOrRun(action, dialog.middleEditText, BaseDocumentItemAddDialog.pickField(dialog.primaryOptionEditText, dialog.secondaryOptionEditText, dialog.inputMode == 3), dialog.firstEditText);
                }

                return true;
            case 2:
                dialog = (DocumentNetItemAddDialog) holder.dialog;
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    DocumentDialogAction action = new DocumentDialogAction(dialog, 2);
                    WindowUtils.focusOrRun(action, BaseDocumentItemAddDialog.pickField(dialog.primaryOptionEditText, dialog.secondaryOptionEditText, dialog.inputMode == 3), dialog.firstEditText);
                }

                return true;
            default:
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    // Unlike the other kinds, the dialog is cast only after the done check.
                    dialog = (DocumentNetItemAddDialog) holder.dialog;
                    DocumentDialogAction action = new DocumentDialogAction(dialog, 2);
                    WindowUtils.focusOrRun(action, dialog.firstEditText);
                }

                return true;
        }
    }
}
