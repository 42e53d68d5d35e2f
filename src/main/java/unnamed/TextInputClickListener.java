/*
 * Dialog listener that stores the EditText's trimmed text in the owner's result. The button id is
 * ignored, so any button does this.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

public final class TextInputClickListener implements DialogInterface.OnClickListener {
    public final InputDialogTask owner;
    public final EditText input;

    public TextInputClickListener(InputDialogTask owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int id) {
        Editable text = this.input.getText();
        this.owner.result = text.toString().trim();
    }
}
