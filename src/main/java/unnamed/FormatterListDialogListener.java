/*
 * Click listener shared by the two buttons of DocumentNumberFormatterListDialog. The kind given at
 * construction tells them apart, but every path ends by dismissing the dialog.
 */
package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.settings.dialog.DocumentNumberFormatterListDialog;

/** The buttons of DocumentNumberFormatterListDialog: 0 OK, 1 Cancel; both close the dialog. */
public final class FormatterListDialogListener implements View.OnClickListener {
    public final DocumentNumberFormatterListDialog dialog;
    public final int kind;

    public FormatterListDialogListener(DocumentNumberFormatterListDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Both known kinds, and any other value, fall through to the same dismiss call.
        switch (this.kind) {
            case 0:
            case 1:
            default:
                this.dialog.dismiss();
        }
    }
}
