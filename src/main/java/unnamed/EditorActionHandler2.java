/*
 * Editor-action listener for the fields of a DocumentGrossItemAddDialog, where switching_field
 * says which field it serves. On an IME done action, WindowUtils.isImeDoneAction filters the
 * event. Each case then passes a DialogRunnable(dialog, 8) and the fields that follow it in a
 * fixed chain to WindowUtils.focusOrRun. The chain runs quantity, unit price, discount, comment,
 * the host's next field and finally the first edit text. Some cases confirm the dialog directly
 * instead.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemAddDialog;

public final class EditorActionHandler2 implements TextView.OnEditorActionListener {
    public final DialogHost host;
    public final int switching_field;

    public EditorActionHandler2(DialogHost dialogHost, int i) {
        this.switching_field = i;
        this.host = dialogHost;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // view stays null unless the discount field qualifies, so focusOrRun then receives null in
        // that slot.
        View view = null;
        DialogHost item = this.host;
        switch (this.switching_field) {
            case 0:
                DocumentGrossItemAddDialog dialog = (DocumentGrossItemAddDialog) this.host.dialog;
                if (WindowUtils.isImeDoneAction(actionId, keyEvent)) {
                    DialogRunnable dialogRunnable = new DialogRunnable(dialog, 8);
                    AppCompatEditText appCompatEditText = dialog.quantityEdit;
                    AppCompatEditText editText = dialog.unitPriceEdit;
                    View view2 = dialog.discountEdit;
                    View it = dialog.unitRow;
                    // The discount field takes part only when it and the unit row both exist, the
                    // field is enabled and the row is VISIBLE.
                    if (view2 != null && it != null && view2.isEnabled()) {
                        if (it.getVisibility() == View.VISIBLE) {
                            view = view2;
                        }
                    }
                    // The chain for case 0 starts at quantity and continues with unit price,
                    // discount or null, comment, the host's next field and the first field.
                    WindowUtils.focusOrRun(dialogRunnable, appCompatEditText, editText, view, dialog.commentEdit, item.getNextField(), dialog.firstEditText);
                }
                // Every case returns true, so the action is consumed even when it is not a done
                // action.
                return true;
            case 1:
                DocumentGrossItemAddDialog dialog2 = (DocumentGrossItemAddDialog) this.host.dialog;
                if (WindowUtils.isImeDoneAction(actionId, keyEvent)) {
                    // With fullSearchEnabled off, done on this field confirms the dialog with
                    // onOkClicked instead of moving on.
                    if (((TAppInvent) InventApp.app).fullSearchEnabled) {
                        DialogRunnable dialogRunnable2 = new DialogRunnable(dialog2, 8);
                        AppCompatEditText editText2 = dialog2.unitPriceEdit;
                        View view3 = dialog2.discountEdit;
                        View it2 = dialog2.unitRow;
                        if (view3 != null && it2 != null && view3.isEnabled()) {
                            if (it2.getVisibility() == View.VISIBLE) {
                                view = view3;
                            }
                        }
                        // Same chain as case 0 without quantity, starting at unit price.
                        WindowUtils.focusOrRun(dialogRunnable2, editText2, view, dialog2.commentEdit, item.getNextField(), dialog2.firstEditText);
                    } else {
                        dialog2.onOkClicked();
                    }
                }
                return true;
            case 2:
                DocumentGrossItemAddDialog dialog3 = (DocumentGrossItemAddDialog) this.host.dialog;
                if (WindowUtils.isImeDoneAction(actionId, keyEvent)) {
                    DialogRunnable dialogRunnable3 = new DialogRunnable(dialog3, 8);
                    View view4 = dialog3.discountEdit;
                    View it3 = dialog3.unitRow;
                    if (view4 != null && it3 != null && view4.isEnabled()) {
                        if (it3.getVisibility() == View.VISIBLE) {
                            view = view4;
                        }
                    }
                    // The chain starts at the discount field, or at null when it does not qualify.
                    WindowUtils.focusOrRun(dialogRunnable3, view, dialog3.commentEdit, item.getNextField(), dialog3.firstEditText);
                }
                return true;
            case 3:
                DocumentGrossItemAddDialog dialog4 = (DocumentGrossItemAddDialog) this.host.dialog;
                if (WindowUtils.isImeDoneAction(actionId, keyEvent)) {
                    // Only comment, the host's next field and the first field remain in the chain.
                    WindowUtils.focusOrRun(new DialogRunnable(dialog4, 8), dialog4.commentEdit, item.getNextField(), dialog4.firstEditText);
                }
                return true;
            case 4:
                DocumentGrossItemAddDialog dialog5 = (DocumentGrossItemAddDialog) this.host.dialog;
                if (WindowUtils.isImeDoneAction(actionId, keyEvent)) {
                    WindowUtils.focusOrRun(new DialogRunnable(dialog5, 8), item.getNextField(), dialog5.firstEditText);
                }
                return true;
            default:
                DocumentGrossItemAddDialog dialog6 = (DocumentGrossItemAddDialog) this.host.dialog;
                if (WindowUtils.isImeDoneAction(actionId, keyEvent)) {
                    // Location documents confirm on done; other document types move to the first
                    // field.
                    if (DocumentUtils.isLocation(dialog6.documentType)) {
                        dialog6.onOkClicked();
                    } else {
                        WindowUtils.focusOrRun(new DialogRunnable(dialog6, 8), dialog6.firstEditText);
                    }
                }
                return true;
        }
    }
}
