/*
 * Each listener, chosen by kind, moves focus along a fixed chain of form fields: name, code,
 * price, description, stock. Kind 5 and any other value clear focus and hide the soft keyboard.
 * actionId and event are never examined, so any editor action, Enter included, advances.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;

/**
 * Enter / IME action on the fields of the new-product form moves to the next field: barcode (0),
 * name (1), code (2), purchase price (3), margin (4); on the last field (5) the keyboard is
 * closed.
 */
public final class NewProductEditorActionListener implements TextView.OnEditorActionListener {
    public final NewProductFragment fragment;
    public final int kind;

    public NewProductEditorActionListener(NewProductFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        NewProductFragment f = this.fragment;
        // Every branch returns true, which consumes the action so the IME's default handling does
        // not also run.
        switch (kind) {
            case 0:
                f.nameField.requestFocus();
                return true;
            case 1:
                f.codeField.requestFocus();
                return true;
            case 2:
                f.priceField.requestFocus();
                return true;
            case 3:
                f.descriptionField.requestFocus();
                return true;
            case 4:
                f.stockField.requestFocus();
                return true;
            default: {
                view.clearFocus();
                // getSystemService may return null; then only the focus is cleared.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true;
            }
        }
    }
}
