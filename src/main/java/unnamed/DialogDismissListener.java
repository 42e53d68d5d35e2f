/*
 * Dialog button listener whose onClick does nothing, leaving any closing of the dialog to the
 * dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
