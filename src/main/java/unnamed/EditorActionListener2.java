/*
 * Reacts to the IME action of one field in a gross-item edit dialog, the field being chosen by the
 * action code given at construction. Each case casts the helper's host to
 * DocumentGrossItemEditDialog and acts only when WindowUtils reports a done action. It then hands
 * focusOrRun a task plus the fields that follow in the chain quantity, unit price, discount,
 * comment, then the helper's next focus view and the dialog's first edit text. Every case returns
 * true, so the event counts as handled even when it was no done action.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemEditDialog;

public final class EditorActionListener2 implements TextView.OnEditorActionListener {
    public final int action;
    public final GrossItemEditHelper owner;

    public EditorActionListener2(GrossItemEditHelper helper, int i) {
        this.action = i;
        this.owner = helper;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.action;
        // Passed as the discount entry when discount is missing, disabled or hidden, so that slot
        // of the chain receives null.
        View view = null;
        GrossItemEditHelper owner = this.owner;
        switch (i2) {
            // Code 0 hands over the whole chain, starting at quantityEdit.
            case 0:
                DocumentGrossItemEditDialog dialog = (DocumentGrossItemEditDialog) owner.host;
                if (WindowUtils.isImeDoneAction(i, keyEvent)) {
                    View discount = dialog.discountEdit;
                    View discountRow = dialog.discountRow;
                    // the discount field only takes part when it is enabled and shown
                    WindowUtils.focusOrRun(new GrossItemEditTask(dialog, 1), dialog.quantityEdit, dialog.unitPriceEdit,
                            discount != null && discountRow != null && discount.isEnabled() && discountRow.getVisibility() == View.VISIBLE ? discount : view,
                            dialog.commentEdit, owner.nextFocusView(), dialog.firstEditText);
                }
                return true;
            // Code 1 starts the chain at unitPriceEdit.
            case 1:
                DocumentGrossItemEditDialog dialog2 = (DocumentGrossItemEditDialog) owner.host;
                if (WindowUtils.isImeDoneAction(i, keyEvent)) {
                    // With fullSearchEnabled off, the item is saved at once instead of moving on
                    // through the chain.
                    if (((TAppInvent) InventApp.app).fullSearchEnabled) {
                        View discount = dialog2.discountEdit;
                        View discountRow = dialog2.discountRow;
                        WindowUtils.focusOrRun(new GrossItemEditTask(dialog2, 1), dialog2.unitPriceEdit,
                                discount != null && discountRow != null && discount.isEnabled() && discountRow.getVisibility() == View.VISIBLE ? discount : view,
                                dialog2.commentEdit, owner.nextFocusView(), dialog2.firstEditText);
                    } else
                        dialog2.saveItem();
                }
                return true;
            case 2:
                DocumentGrossItemEditDialog dialog3 = (DocumentGrossItemEditDialog) owner.host;
                if (WindowUtils.isImeDoneAction(i, keyEvent)) {
                    View discount = dialog3.discountEdit;
                    View discountRow = dialog3.discountRow;
                    // Only this case passes a ControlRunnable built on the helper instead of a
                    // GrossItemEditTask on the dialog.
                    WindowUtils.focusOrRun(new ControlRunnable(27, owner),
                            discount != null && discountRow != null && discount.isEnabled() && discountRow.getVisibility() == View.VISIBLE ? discount : view,
                            dialog3.commentEdit, owner.nextFocusView(), dialog3.firstEditText);
                }
                return true;
            case 3:
                DocumentGrossItemEditDialog dialog4 = (DocumentGrossItemEditDialog) owner.host;
                // Code 3 skips quantity, price and discount, starting at commentEdit.
                if (WindowUtils.isImeDoneAction(i, keyEvent))
                    WindowUtils.focusOrRun(new GrossItemEditTask(dialog4, 1), dialog4.commentEdit, owner.nextFocusView(), dialog4.firstEditText);
                return true;
            case 4:
                DocumentGrossItemEditDialog dialog5 = (DocumentGrossItemEditDialog) owner.host;
                // Code 4 passes only the next focus view and the first edit text.
                if (WindowUtils.isImeDoneAction(i, keyEvent))
                    WindowUtils.focusOrRun(new GrossItemEditTask(dialog5, 1), owner.nextFocusView(), dialog5.firstEditText);
                return true;
            // Any other code, such as 5: for location document types the item is saved at once;
            // any other type passes only the first edit text.
            default:
                DocumentGrossItemEditDialog dialog6 = (DocumentGrossItemEditDialog) owner.host;
                if (WindowUtils.isImeDoneAction(i, keyEvent))
                    if (DocumentUtils.isLocation(dialog6.documentType))
                        dialog6.saveItem();
                    else
                        WindowUtils.focusOrRun(new GrossItemEditTask(dialog6, 1), dialog6.firstEditText);
                return true;
        }
    }
}
