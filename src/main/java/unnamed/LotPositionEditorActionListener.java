/*
 * Editor-action handler for LotPositionDialog's inputs, where fieldIndex sets where the search for
 * the next input begins. Index 0 starts at the sales price, index 1 at attribute 1, and each
 * higher index up to 4 starts one attribute later; any other index saves at once. Each case
 * returns true when Done was handled or an Enter key-down arrived, and false otherwise, so the
 * view applies its default action.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import pl.com.galnolix.android.inventapp.ui.document.LotPositionDialog;

/**
 * Chains the dialog's inputs in a fixed order: sales price, then attributes 1 to 4. Done moves focus
 * to the first visible input after this one, or validates and saves when none is left.
 */
public final class LotPositionEditorActionListener implements TextView.OnEditorActionListener {
    // Index of the field this listener is attached to; focus moves to the next visible field.
    public final int fieldIndex;
    public final LotPositionDialog dialog;

    /**
     * Several instances can share one dialog, each with its own index; values outside 0 to 4 fall
     * to the default case.
     */
    public LotPositionEditorActionListener(LotPositionDialog lotPositionDialog, int i) {
        this.fieldIndex = i;
        this.dialog = lotPositionDialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Computed once up front; this flag alone decides between moving focus and the Enter
        // check.
        boolean isImeDoneAction = WindowUtils.isImeDoneAction(i, keyEvent);
        LotPositionDialog lotPositionDialog = this.dialog;
        switch (this.fieldIndex) {
            case 0:
                if (isImeDoneAction) {
                    // Invisible and gone inputs are skipped.
                    if (lotPositionDialog.salesPriceLayout.getVisibility() == View.VISIBLE) {
                        // Visibility is read from the enclosing salesPriceLayout, while focus goes
                        // to the salesPriceField inside it.
                        lotPositionDialog.salesPriceField.requestFocus();
                    } else if (lotPositionDialog.attributeField1.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField1.requestFocus();
                    } else if (lotPositionDialog.attributeField2.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField2.requestFocus();
                    } else if (lotPositionDialog.attributeField3.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField3.requestFocus();
                    } else if (lotPositionDialog.attributeField4.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField4.requestFocus();
                    } else {
                        // Reached only when the sales price and all four attributes are not
                        // VISIBLE.
                        lotPositionDialog.validateAndSave();
                    }
                } else {
                    // For other actions, an Enter key-down is consumed
                    // without moving focus. Any other event returns false and gets default
                    // handling.
                    if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    return true;
                }
                // Done is reported as handled whether focus moved or the dialog saved.
                return true;
            // Starts the search at attribute 1; e.g. with attributes 1 and 2 gone and 3 visible,
            // Done focuses attributeField3.
            case 1:
                if (isImeDoneAction) {
                    if (lotPositionDialog.attributeField1.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField1.requestFocus();
                    } else if (lotPositionDialog.attributeField2.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField2.requestFocus();
                    } else if (lotPositionDialog.attributeField3.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField3.requestFocus();
                    } else if (lotPositionDialog.attributeField4.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField4.requestFocus();
                    } else {
                        // With attributes 1 to 4 all hidden, Done saves directly from here.
                        lotPositionDialog.validateAndSave();
                    }
                } else {
                    if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    return true;
                }
                return true;
            // Starts at attribute 2, so attribute 1 is never reached from this field.
            case 2:
                if (isImeDoneAction) {
                    if (lotPositionDialog.attributeField2.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField2.requestFocus();
                    } else if (lotPositionDialog.attributeField3.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField3.requestFocus();
                    } else if (lotPositionDialog.attributeField4.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField4.requestFocus();
                    } else {
                        lotPositionDialog.validateAndSave();
                    }
                } else {
                    if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    return true;
                }
                return true;
            // Starts at attribute 3, so only attributes 3 and 4 can take focus.
            case 3:
                if (isImeDoneAction) {
                    if (lotPositionDialog.attributeField3.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField3.requestFocus();
                    } else if (lotPositionDialog.attributeField4.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField4.requestFocus();
                    } else {
                        lotPositionDialog.validateAndSave();
                    }
                } else {
                    if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    return true;
                }
                return true;
            // Last step of the chain: attribute 4 if it is visible, otherwise save.
            case 4:
                if (isImeDoneAction) {
                    if (lotPositionDialog.attributeField4.getVisibility() == View.VISIBLE) {
                        lotPositionDialog.attributeField4.requestFocus();
                    } else {
                        lotPositionDialog.validateAndSave();
                    }
                } else {
                    if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    return true;
                }
                return true;
            // Done always saves here, whatever is visible.
            default:
                if (isImeDoneAction) {
                    lotPositionDialog.validateAndSave();
                } else {
                    if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    return true;
                }
                return true;
        }
    }
}
