/*
 * One editor-action listener reused by several screens; kind selects how the target is cast and
 * what runs. Kinds 0, 2, 3 and 4 click a save or positive button on a done action, treat an Enter
 * key down as handled without clicking, and return false otherwise. Kinds 1, 5 and the default run
 * their action only on done but report every event as handled. Kind 6 submits the login only for
 * IME_ACTION_DONE.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import pl.com.galnolix.android.inventapp.ui.dialog.BarcodeDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogEditText2;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogEditText3;
import pl.com.galnolix.android.inventapp.ui.document.DialogEditText;
import pl.com.galnolix.android.inventapp.ui.document.DocumentCompletionNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.operator.LoginPwdFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final Object target;
    public final int kind;

    public EditorActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only kind 6 sets this to false; the button kinds return it unchanged as true.
        boolean handled = true;
        Object obj = this.target;

        switch (this.kind) {
            case 0:
                BarcodeDialog barcodeDialog = (BarcodeDialog) obj;
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    barcodeDialog.saveButton.callOnClick();
                } else if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                return handled;
            case 1:
                // The target here is any Runnable, run directly on the calling thread.
                Runnable runnable = (Runnable) obj;
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    runnable.run();
                }
                // Returning true even when nothing ran consumes every editor action for this kind.
                return true;
            case 2:
                DialogEditText dialogEditText = (DialogEditText) obj;
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    dialogEditText.positiveButton.callOnClick();
                } else if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                return handled;
            case 3:
                DialogEditText2 dialogEditText2 = (DialogEditText2) obj;
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    dialogEditText2.saveButton.callOnClick();
                } else if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                return handled;
            case 4:
                DialogEditText3 dialogEditText3 = (DialogEditText3) obj;
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    dialogEditText3.saveButton.callOnClick();
                } else if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                return handled;
            case 5:
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    ((DocumentCompletionNetItemAddDialog) obj).confirmQuantity();
                }
                return true;
            case 6:
                // Any action but done is left unhandled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((LoginPwdFragment) obj).submitLogin();
                } else {
                    handled = false;
                }
                return handled;
            default:
                // Every kind above 6, not only 7, casts the target to ProductDetailsFragment, so a
                // mismatched kind fails with ClassCastException.
                if (WindowUtils.isImeDoneAction(actionId, event)) {
                    ((ProductDetailsFragment) obj).saveNotes();
                }
                return true;
        }
    }
}
