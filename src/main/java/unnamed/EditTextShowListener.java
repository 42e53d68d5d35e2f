package unnamed;

import android.content.DialogInterface;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogEditText3;

/** Show listener of DialogEditText3: the input field takes the focus once the dialog is shown. */
public final class EditTextShowListener implements DialogInterface.OnShowListener {
    public final DialogEditText3 dialog;
    public final int kind;

    public EditTextShowListener(DialogEditText3 dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (dialog.editText != null) {
            MathUtil.focusField(dialog.editText);
        }
    }
}
