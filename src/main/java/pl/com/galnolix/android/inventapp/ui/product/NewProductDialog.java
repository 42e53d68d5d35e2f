/*
 * On each resume, gives the AlertDialog's positive and negative buttons their own click handlers
 * in place of the default dismiss. It also adds a key listener and turns off cancelling.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import unnamed.ClickHandler;
import unnamed.KeyDismissListener;

public class NewProductDialog extends DialogFragment {

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The cast assumes onCreateDialog produced an AlertDialog; its buttons can be fetched
            // only after it is shown, which is why this runs in onResume.
            AlertDialog alert = (AlertDialog) dialog;
            View ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            View cancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            alert.setOnKeyListener(new KeyDismissListener());

            ok.setOnClickListener(new ClickHandler(this, 0));
            cancel.setOnClickListener(new ClickHandler(this, 1));
            alert.setCancelable(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        throw null;
    }
}
