package unnamed;

import android.view.View;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogEditText3;

/**
 * Buttons of DialogEditText3: kind 0 (Save) posts the entered text as an accepted result (1) and
 * closes; kind 1 (Cancel) posts the cancel result (2, no text) and closes.
 */
public final class EditTextClickListener implements View.OnClickListener {
    public final DialogEditText3 dialog;
    public final int kind;

    public EditTextClickListener(DialogEditText3 dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            dialog.notifyResult(1, dialog.editText.getText() == null ? "" : dialog.editText.getText().toString());
        } else {
            dialog.notifyResult(2, null);
        }
        dialog.dismiss();
    }
}
