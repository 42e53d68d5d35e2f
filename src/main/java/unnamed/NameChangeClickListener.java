/*
 * Click listener for a DocumentNameChangeDialog. On click it reads the current text of nameInput
 * and passes it, together with the dialog, to the dialog's listener: through setValue for kind 0
 * and through setTextValue for any other kind.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import pl.com.galnolix.android.inventapp.ui.document.DocumentNameChangeDialog;

public final class NameChangeClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DocumentNameChangeDialog dialog;
    public final EditText nameInput;

    public NameChangeClickListener(DocumentNameChangeDialog dialog, EditText nameInput, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        EditText nameInput = this.nameInput;
        DocumentNameChangeDialog dialog = this.dialog;
        switch (kind) {
            case 0:
                DialogResultListener nameChangeListener = dialog.listener;
                // The text is read at click time rather than at construction, so edits made while
                // the dialog was open are included.
                String name = nameInput.getText().toString();
                nameChangeListener.setValue(dialog, name);
                return;
            default:
                DialogResultListener nameChangeListener2 = dialog.listener;
                String name2 = nameInput.getText().toString();
                nameChangeListener2.setTextValue(dialog, name2);
                return;
        }
    }
}
