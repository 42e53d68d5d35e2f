/*
 * Click listener shared by a dialog edit text's buttons. The type given at construction decides
 * whether the typed text or an empty value goes to the dialog's dismiss listener.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.ui.document.DialogEditText;

/**
 * Listener kliknięcia na przyciski DialogEditText
 */
public final class DialogEditTextClickListener implements android.view.View.OnClickListener {

    public final int type;
    public final DialogEditText editText;

    public DialogEditTextClickListener(DialogEditText dialogEditText, int type) {
        this.type = type;
        this.editText = dialogEditText;
    }

    @Override
    public final void onClick(View v) {
        // Type 0 sends the current input through setValue. Any other type sends an empty text
        // through setTextValue.
        switch(this.type) {
            case 0:
                DialogResultListener dismissListener = this.editText.dismissListener;
                Editable inputValue = this.editText.inputField.getText();
                // Throws NullPointerException if the field has no Editable, instead of passing
                // null on.
                Objects.requireNonNull(inputValue);
                dismissListener.setValue(this.editText, inputValue.toString());
                return;
            default:
                this.editText.dismissListener.setTextValue(this.editText, "");
                return;
        }
    }
}
